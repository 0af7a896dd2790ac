/*
 * Checks daily task progress and its prop reward across a played level. play seeds TaskPreference
 * with today's date and the caller's task counts before the main screen loads, then starts level
 * 7. winLevel ends both parts by setting the status a falling last board sets, and waits for the
 * task group on the success screen. props sums the three prop counts, so a one-prop reward shows
 * as a rise of one, and claim finds the reward button by the texture it draws. The first test
 * completes all three tasks and claims once. The second shows no reward when a task is still open
 * or when every task was already rewarded.
 */
package kw.woodnuts.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.kw.gdx.GdxTestApp;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.screen.BaseScreen;
import com.kw.gdx.screen.Player;

import org.junit.Test;

import java.util.function.Consumer;

import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.date.DateUtils;
import kw.woodnuts.preferece.TaskPreference;
import kw.woodnuts.preferece.WoodGamePreferece;
import kw.woodnuts.screen.GameScreen;

public class TaskGroupTest {
    /** a level-7 player with one of each prop and today's tasks set up, taps Play */
    private static void play(Consumer<TaskPreference> tasks) throws Exception {
        Player.home(7, p -> {
            // Each prop count is set to 1, so props() starts at 3.
            p.putBoolean("showChrisdialog", true).putInteger("undoNum", 1).putInteger("bobNum", 1).putInteger("removeNum", 1);
            LevelConstant.levelIndex = 7;
            TaskPreference today = TaskPreference.getInstance();
            // The old tasks are cleared and today's date and refresh mark are written before
            // tasks.accept, so the caller's counts sit on a fresh day.
            today.clear();
            today.saveTaskDate(DateUtils.getDataBean());
            today.saveNewShuaxin();
            tasks.accept(today);
        });
        Player.tap("Play_10");
        // Passing null as the earlier screen lets any GameScreen count.
        waitForPlay(null);
    }

    /** waits for a new game screen the player can play on */
    private static BaseScreen waitForPlay(BaseScreen before) throws Exception {
        // Waiting for remeNail to be touchable means the level can be played, not just shown.
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen instanceof GameScreen && Constant.currentActiveScreen != before
                && Player.tappable(Player.find("remeNail")), 30);
        return GdxTestApp.run(() -> Constant.currentActiveScreen);
    }

    /** both parts of the level are won, each as when its last board falls, up to the success dialog */
    private static void winLevel() throws Exception {
        // The first part's screen is kept so waitForPlay can tell the second part's new screen
        // apart from it.
        BaseScreen partOne = GdxTestApp.run(() -> Constant.currentActiveScreen);
        GdxTestApp.run(() -> LevelConstant.status = 1);
        waitForPlay(partOne);
        GdxTestApp.run(() -> LevelConstant.status = 1);
        // The taskGroup actor only appears on the success screen, after both parts are won.
        GdxTestApp.waitFor(() -> Player.find("taskGroup") != null, 30);
    }

    private static int props() {
        WoodGamePreferece prefs = WoodGamePreferece.getInstance();
        return prefs.getUndoNum() + prefs.getBobNum() + prefs.getRemoveNum();
    }

    /** the Claim button of the task reward, when it can be tapped */
    private static Actor claim() {
        // Any touchable Image whose region comes from the loaded Claim.png texture matches, found
        // by identity.
        Object claim = Asset.getAsset().getTexture("common/Claim.png");
        return Player.find(Image.class, a -> Player.tappable(a)
                && ((TextureRegionDrawable) a.getDrawable()).getRegion().getTexture() == claim);
    }

    @Test
    public void finishTheDaysTasksByWinningCollectingAndUsingAPropThenClaimTheReward() throws Exception {
        play(t -> {
            t.saveTask(1, 2);       // win 3 levels: 2 won
            t.saveCompile(2);
            t.saveTask(2, 4);       // collect 10 bars of colour 2 (level 7 has 5): 5 collected
            t.saveColorBar(2, 5);
            t.savePreColorBar(2, 5);
            t.saveTask(3, 10);      // use the remove-nail prop once
        });
        // Tapping remeNail records one use for task 3 at once and spends one prop: 3 - 1 = 2.
        Player.tap("remeNail");
        assertEquals(1, (int) GdxTestApp.run(() -> TaskPreference.getInstance().getUsePropTimes(3)));
        assertEquals(2, (int) GdxTestApp.run(TaskGroupTest::props));

        winLevel();
        GdxTestApp.run(() -> {
            TaskPreference tasks = TaskPreference.getInstance();
            // After the win, compile becomes 2 + 1 = 3 and colour bars 5 + 5 = 10. props is back
            // to 3 because the one-prop reward is added before Claim is tapped.
            assertEquals(3, tasks.getCompile());
            assertEquals(10, tasks.getColorBar(2));
            assertEquals("the reward: one prop", 3, props());
            return null;
        });
        GdxTestApp.waitFor(() -> claim() != null, 20);
        // Three visible duihao marks show all three tasks done before the reward is claimed.
        GdxTestApp.waitFor(() -> Player.findAll(Actor.class, a -> "duihao".equals(a.getName()) && a.isVisible()).size == 3, 5);
        BaseScreen won = GdxTestApp.run(() -> Constant.currentActiveScreen);
        GdxTestApp.run(() -> { Player.tap(claim()); return null; });
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen instanceof GameScreen && Constant.currentActiveScreen != won, 30);
        GdxTestApp.run(() -> {
            // Claiming also starts level 8, and props staying at 3 shows the reward was not paid a
            // second time.
            assertEquals(8, LevelConstant.levelIndex);
            assertEquals("paid once", 3, props());
            return null;
        });
    }

    @Test
    public void noRewardWhileATaskIsOpenNorForTasksAlreadyRewarded() throws Exception {
        // Task 3 gets no prop use here, so one of the three tasks stays open.
        Consumer<TaskPreference> propTaskOpen = t -> {
            t.saveTask(1, 2);
            t.saveCompile(2);
            t.saveTask(2, 4);
            t.saveColorBar(2, 5);
            t.saveTask(3, 10);
        };
        // Every count already meets its target and each previous count equals the current one, so
        // nothing new is earned.
        Consumer<TaskPreference> allRewardedBefore = t -> {
            t.saveTask(1, 2);
            t.saveCompile(3);
            t.saveTask(2, 4);
            t.saveColorBar(2, 10);
            t.savePreColorBar(2, 10);
            t.saveTask(3, 10);
            t.usePropIdTimes(3, 1);
            t.usePrePropIdTimes(3, 1);
        };
        // Both cases run in turn, each from a fresh Player.home, and both must leave props at its
        // starting 3 with no Claim button.
        for (Consumer<TaskPreference> tasks : java.util.Arrays.asList(propTaskOpen, allRewardedBefore)) {
            play(tasks);
            winLevel();
            GdxTestApp.waitFor(() -> Player.tappable(Player.find("nextBtn")), 20);
            GdxTestApp.run(() -> {
                assertNull(claim());
                assertEquals(3, props());
                return null;
            });
        }
    }
}
