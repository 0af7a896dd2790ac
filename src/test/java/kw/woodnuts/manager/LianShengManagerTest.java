/*
 * Tests the win streak that only A/B group B players get. play puts a level-11 player in group B
 * with a streak of two held in both LevelConstant.liansheng and the saved success count, then
 * starts the level. win sets the status a falling last board sets, and streak checks that the
 * static field and the saved count agree before returning the value. leaveGroupB resets the group
 * and streak after each test, so later tests play without it. One test follows the streak bonus
 * into the hard part and a third win; the other checks when quitting keeps or loses the streak.
 */
package kw.woodnuts.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kw.gdx.GdxTestApp;
import com.kw.gdx.abtest.ABTest;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.screen.BaseScreen;
import com.kw.gdx.screen.Player;

import org.junit.After;
import org.junit.Test;

import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.preferece.WoodGamePreferece;
import kw.woodnuts.screen.GameScreen;
import kw.woodnuts.screen.MainScreen;

/** The win streak exists for the players in A/B group B. */
public class LianShengManagerTest {
    @After
    public void leaveGroupB() throws Exception {
        // Both statics are reset on the GL thread, so the next test does not start in group B with
        // a streak.
        GdxTestApp.run(() -> {
            ABTest.currentV = "";
            LevelConstant.liansheng = 0;
            return null;
        });
    }

    /** a group-B player at level 11 who won the last two levels starts the app again and taps Play */
    private static BaseScreen play() throws Exception {
        Player.home(11, p -> {
            // successnum 2 matches liansheng below; streak() fails whenever the two differ.
            p.putBoolean("showChrisdialog", true).putBoolean("lianshengGuide", false).putInteger("successnum", 2);
            ABTest.currentV = "B";
            LevelConstant.levelIndex = 11;
            LevelConstant.liansheng = 2;
            // Clearing enterGameEd makes the start look like the first entry after the app opens.
            WoodConstant.enterGameEd = false;
        });
        Player.tap("Play_10");
        return waitForPlay(null);
    }

    private static BaseScreen waitForPlay(BaseScreen before) throws Exception {
        // A touchable pause button is the sign that the part can be played.
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen instanceof GameScreen && Constant.currentActiveScreen != before
                && Player.tappable(Player.find("pauseGroup")), 30);
        return GdxTestApp.run(() -> Constant.currentActiveScreen);
    }

    /** the part is won as when its last board falls */
    private static void win() throws Exception {
        GdxTestApp.run(() -> LevelConstant.status = 1);
    }

    private static int streak() throws Exception {
        return GdxTestApp.run(() -> {
            assertEquals(LevelConstant.liansheng, WoodGamePreferece.getInstance().getSuccessNum());
            return LevelConstant.liansheng;
        });
    }

    @Test
    public void aStreakOfTwoGivesThirtySecondsAndALightningInTheHardPartAndTheNextWinRaisesIt() throws Exception {
        BaseScreen partOne = play();
        win();
        waitForPlay(partOne);
        // The streak panel is checked only once rootgroup is fully opaque, when its fade-in has
        // finished.
        GdxTestApp.waitFor(() -> Player.find("rootgroup") != null && Player.find("rootgroup").getColor().a == 1, 20);
        GdxTestApp.run(() -> {
            assertTrue("both streak wins lit", Player.find("left").isVisible() && Player.find("right").isVisible());
            return null;
        });
        Player.tap("Continue_55");
        int boards = GdxTestApp.run(() -> LevelConstant.allBoard.size);
        // The lightning shows as exactly one board fewer than before Continue_55, and the bonus
        // time shows as levelTime rising above 180; the next check caps it at 210.
        GdxTestApp.waitFor(() -> LevelConstant.levelTime > 180 && LevelConstant.allBoard.size == boards - 1, 10);
        assertTrue(GdxTestApp.run(() -> LevelConstant.levelTime) <= 210);

        win();
        GdxTestApp.waitFor(() -> Player.find("nextBtn") != null, 30);
        // The win of part two raises the streak from 2 to 3.
        assertEquals(3, streak());
    }

    @Test
    public void quittingALevelAfterFiveMovesLosesTheStreakQuittingBeforeKeepsIt() throws Exception {
        BaseScreen game = play();
        // With no moves made, home leads straight back to the main screen and the streak stays at
        // 2.
        Player.tap("pauseGroup");
        Player.tap("homeBtn");
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen instanceof MainScreen, 30);
        Player.tap("Play_10");
        waitForPlay(game);
        assertEquals(2, streak());

        // Setting moveStep to 5 makes quitting show the Retry_3 warning first; the streak drops to
        // 0 only after the player confirms.
        GdxTestApp.run(() -> WoodConstant.moveStep = 5);
        Player.tap("pauseGroup");
        Player.tap("homeBtn");
        GdxTestApp.waitFor(() -> Player.find("Retry_3") != null, 10);
        assertEquals("warned first", 2, streak());
        Player.tap("Retry_3");
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen instanceof MainScreen, 30);
        assertEquals(0, streak());
    }
}
