package kw.woodnuts.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Preferences;
import com.kw.gdx.GdxTestApp;
import com.kw.gdx.abtest.ABTest;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.screen.BaseScreen;
import com.kw.gdx.screen.Player;

import org.junit.After;
import org.junit.Test;

import java.util.function.Consumer;

import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.screen.GameScreen;
import kw.woodnuts.screen.MainScreen;

public class PauseDialogTest {
    /**
     * Runs on the GL thread and puts back statics the streak test sets, because every later test
     * sees the same ABTest.currentV and LevelConstant.liansheng.
     */
    @After
    public void backToTheDesktopGroupWithoutAStreak() throws Exception {
        GdxTestApp.run(() -> {
            ABTest.currentV = "";
            LevelConstant.liansheng = 0;
            return null;
        });
    }

    /**
     * a player at level 11 (no prop lesson there; the Christmas theme offer already seen) plays it from the main
     * screen; returns the level's screen once its clock runs
     */
    private static BaseScreen play(Consumer<Preferences> setup) throws Exception {
        Player.home(11, p -> setup.accept(p.putBoolean("showChrisdialog", true)));
        Player.tap("Play_10");
        return running(null);
    }

    /** waits for a level screen other than the one before whose clock runs */
    private static BaseScreen running(BaseScreen before) throws Exception {
        // A GameScreen can already be shown while its clock is still stopped. Waiting for
        // isGameStopCountTime to clear means the level is really playing. With before null, any
        // GameScreen counts.
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen instanceof GameScreen && Constant.currentActiveScreen != before
                && !WoodConstant.isGameStopCountTime, 30);
        return GdxTestApp.run(() -> Constant.currentActiveScreen);
    }

    /** taps the button of that name and waits until a dialog of that kind is on top */
    private static void tapAndWaitFor(String name, Class<?> dialog) throws Exception {
        Player.tap(name);
        GdxTestApp.waitFor(() -> dialog.isInstance(Constant.currentActiveScreen.getDialogManager().back()), 10);
    }

    @Test
    public void resumeClosesThePauseAndTheClockRunsOn() throws Exception {
        BaseScreen game = play(p -> { });
        tapAndWaitFor("pauseGroup", PauseDialog.class);
        // Pausing has to set both flags: the clock stops and the board stops updating.
        assertTrue(GdxTestApp.run(() -> WoodConstant.isGameStopCountTime && WoodConstant.noUpdate));
        // levelTime counts down, so resuming is proved by it dropping below this value, not only
        // by the dialog closing.
        int paused = GdxTestApp.run(() -> LevelConstant.levelTime);
        Player.tap("dg_close");
        GdxTestApp.waitFor(() -> game.getDialogManager().back() == null && LevelConstant.levelTime < paused, 10);
        assertSame(game, GdxTestApp.run(() -> Constant.currentActiveScreen));
        assertEquals(11, (int) GdxTestApp.run(() -> LevelConstant.levelIndex));
    }

    @Test
    public void restartPlaysTheSameLevelAgainWithAFullClock() throws Exception {
        BaseScreen game = play(p -> { });
        // Level 11 starts its clock at 180. Waiting until it has run below 180 makes the 180 after
        // the restart prove a reset, not a clock that never moved.
        GdxTestApp.waitFor(() -> LevelConstant.levelTime < 180, 10);
        tapAndWaitFor("pauseGroup", PauseDialog.class);
        Player.tap("replayBtn");
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen instanceof GameScreen && Constant.currentActiveScreen != game, 30);
        // This is read right after the new screen appears, before its clock has taken a second
        // off.
        assertEquals(180, (int) GdxTestApp.run(() -> LevelConstant.levelTime));
        assertEquals(11, (int) GdxTestApp.run(() -> LevelConstant.levelIndex));
    }

    @Test
    public void homeLeavesTheLevelForTheMainScreen() throws Exception {
        play(p -> { });
        tapAndWaitFor("pauseGroup", PauseDialog.class);
        Player.tap("homeBtn");
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen instanceof MainScreen, 30);
        assertEquals(11, (int) GdxTestApp.run(() -> LevelConstant.levelIndex));
    }

    /**
     * group B from level 10 on: after five moves, leaving a level on a win streak asks first, and going on keeps it
     * (leaving ends it: LianShengManagerTest)
     */
    @Test
    public void onAWinStreakLeavingAfterFiveMovesAsksFirstAndContinuingKeepsTheStreak() throws Exception {
        GdxTestApp.run(() -> ABTest.currentV = "B");
        BaseScreen first = play(p -> p.putInteger("successnum", 2));
        GdxTestApp.run(() -> LevelConstant.liansheng = 2);
        tapAndWaitFor("pauseGroup", PauseDialog.class);
        // moveStep is still 0 here, so no BooterPauseDialog stands in the way. running(first)
        // requires a new screen, not the one already playing.
        Player.tap("replayBtn");  // no move made yet: restarts at once
        BaseScreen game = running(first);
        // This is set on the GL thread after the restart, because a restart begins the try again.
        GdxTestApp.run(() -> WoodConstant.moveStep = 5);  // as after five screws moved in this try

        tapAndWaitFor("pauseGroup", PauseDialog.class);
        tapAndWaitFor("homeBtn", BooterPauseDialog.class);
        Player.tap("continue");
        GdxTestApp.waitFor(() -> game.getDialogManager().back() == null && !WoodConstant.isGameStopCountTime, 10);
        // The streak set to 2 above survives choosing to continue.
        assertEquals(2, (int) GdxTestApp.run(() -> LevelConstant.liansheng));
    }
}
