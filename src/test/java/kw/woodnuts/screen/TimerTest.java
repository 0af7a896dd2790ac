/*
 * Plays level 10 until its clock runs out, then checks each way out of AddTimeDialog: a gem, a
 * video, replaying, and the FreeGemsDialog detour when there are no gems. runOutOfTime sets the
 * gem count through PropsTest.play and cuts levelTime to 1, so the dialog comes within one tick.
 * clockRunsAgainFrom then checks the granted time and waits until the dialog is gone and the clock
 * counts down again. Game state is read inside GdxTestApp.run, and buttons are pressed by actor
 * name with Player.tap.
 */
package kw.woodnuts.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.kw.gdx.GdxTestApp;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.screen.BaseScreen;
import com.kw.gdx.screen.Player;

import org.junit.Test;

import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.dialog.AddTimeDialog;
import kw.woodnuts.dialog.FreeGemsDialog;
import kw.woodnuts.preferece.WoodGamePreferece;

/** The clock runs out and AddTimeDialog adds time for a gem or a video, or the level starts again. */
public class TimerTest {
    /** plays level 10 with that many gems until the clock shows 00:00 and AddTimeDialog is up */
    private static void runOutOfTime(int gems) throws Exception {
        PropsTest.play(10, p -> p.putInteger("diamondNum", gems));
        GdxTestApp.run(() -> LevelConstant.levelTime = 1); // the last second of the level
        GdxTestApp.waitFor(() -> PropsTest.dialog() instanceof AddTimeDialog, 10);
        // The label must already read 00:00 while the dialog is up, so the dialog opens only after
        // the last second has been shown.
        assertEquals("00:00", GdxTestApp.run(() -> Player.<Label>find("timeLabel").getText().toString()));
    }

    /** the time the dialog gave, give or take the tick the clock may already have made since */
    private static void clockRunsAgainFrom(int seconds) throws Exception {
        // With an int delta of 1 this compares as doubles, so for 60 granted, a reading of 59, 60
        // or 61 passes.
        assertEquals(seconds, GdxTestApp.run(() -> LevelConstant.levelTime), 1);
        // levelTime below the granted value shows the clock is ticking again, for example 59 after
        // 60, and status 0 shows play has resumed.
        GdxTestApp.waitFor(() -> PropsTest.dialog() == null
                && LevelConstant.status == 0 && LevelConstant.levelTime < seconds, 10);
    }

    @Test
    public void aGemBuysSixtySecondsMore() throws Exception {
        runOutOfTime(3);
        Player.tap("maiBtn");
        clockRunsAgainFrom(60);
        // Starting from 3 gems, one gem is spent, leaving 2.
        assertEquals(2, (int) GdxTestApp.run(() -> WoodGamePreferece.getInstance().getDiamond()));
    }

    @Test
    public void aVideoBuysThirtySecondsMore() throws Exception {
        runOutOfTime(0);
        Player.tap("claimBtn");
        clockRunsAgainFrom(30);
        // The video costs no gems, so the count stays at 0.
        assertEquals(0, (int) GdxTestApp.run(() -> WoodGamePreferece.getInstance().getDiamond()));
    }

    @Test
    public void givingUpStartsTheLevelAgain() throws Exception {
        runOutOfTime(0);
        // Kept so the wait below can tell a newly built GameScreen from the one where time ran
        // out.
        BaseScreen lost = GdxTestApp.run(() -> Constant.currentActiveScreen);
        Player.tap("replaybtn");
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen != lost && Constant.currentActiveScreen instanceof GameScreen, 10);
        // A restarted level is back at 180 seconds, part 1, status 0.
        assertTrue(GdxTestApp.run(() -> LevelConstant.levelTime == 180 && LevelConstant.part == 1 && LevelConstant.status == 0));
        // Level 10 starts again with all 5 boards.
        assertEquals(5, (int) GdxTestApp.run(() -> LevelConstant.allBoard.size));
    }

    @Test
    public void withNoGemsTheFreeGemsOfferLeadsBackToOneTimesUpWhoseVideoFreesTheBoard() throws Exception {
        runOutOfTime(0);
        // With 0 gems, maiBtn opens FreeGemsDialog instead of buying time.
        Player.tap("maiBtn");
        GdxTestApp.waitFor(() -> PropsTest.dialog() instanceof FreeGemsDialog, 10);
        Player.tap("closeBtn");
        // The count of exactly one shows that closing the offer returns to the first AddTimeDialog
        // and does not open a second one.
        GdxTestApp.waitFor(() -> PropsTest.dialog() instanceof AddTimeDialog
                && Player.findAll(AddTimeDialog.class, dialog -> true).size == 1, 10);
        Player.tap("claimBtn");
        clockRunsAgainFrom(30);
        // Tapping hole 9 and then hole 1 moves a nail; the wait passes once hole 1 holds a nail
        // group and hole 9 is empty.
        PropsTest.tapHole(9);
        PropsTest.tapHole(1);
        GdxTestApp.waitFor(() -> PropsTest.hole(1).getNailGroup() != null && PropsTest.hole(9).getNailGroup() == null, 10);
    }
}
