/*
 * Exercises each GameScreen prop through taps on the real stage. play starts a returning player at
 * a level with every first-use tip flag set, so no tip covers the buttons, and waits until the
 * undo button is touchable and the clock runs. tapHole waits until the root takes touches before
 * tapping a hole, and dialog reads the top dialog of the current screen, which is null when none
 * is open. Prop counts, nail positions and static game flags are read back on the GL thread.
 * endGuides clears static guide and bomb state after each test, because a screen change can leave
 * it set.
 */
package kw.woodnuts.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.kw.gdx.GdxTestApp;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.screen.BaseScreen;
import com.kw.gdx.screen.Player;
import com.kw.gdx.view.dialog.base.BaseDialog;

import org.junit.After;
import org.junit.Test;

import java.util.function.Consumer;

import kw.woodnuts.actor.BoardActor;
import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.dialog.FreeGemsDialog;
import kw.woodnuts.dialog.PropDialog2;
import kw.woodnuts.dialog.PropTipGroup;
import kw.woodnuts.dialog.SuccessDialog;
import kw.woodnuts.dialog.UndoDialog;
import kw.woodnuts.dialog.UnlockDialog;
import kw.woodnuts.group.KongGroup;
import kw.woodnuts.group.NoUndoTipGroup;
import kw.woodnuts.group.UnlockTipGroup;
import kw.woodnuts.preferece.WoodGamePreferece;

/**
 * The props of GameScreen (undo, unscrew, bomb, freeze, retry), the locked hole that KongGroup
 * opens, the key that opens a locked nail, each prop's unlock at its level and its purchase when used up.
 */
public class PropsTest {
    /** a returning player at that level, who has seen every first-use tip, starts it; returns once it can be played */
    static void play(int level, Consumer<Preferences> setup) throws Exception {
        Player.home(level, p -> {
            // These flags mark every first-use prompt as already shown. setup runs after them, so
            // a test can override a flag or set counts such as coins and gems.
            p.putBoolean("showChrisdialog", true).putBoolean("isPrestep", true).putBoolean("nextUndoShow", true)
                    .putBoolean("removeshow", true).putBoolean("removePropShow", true).putBoolean("bobshow", true)
                    .putBoolean("bombPropShow", true).putBoolean("iceShow", true).putBoolean("icePropShow", true);
            setup.accept(p);
        });
        Player.tap("Play_10");
        // isGameStopCountTime being false means the clock runs; the freeze test relies on this as
        // its baseline.
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen instanceof GameScreen
                && Player.tappable(Player.find("preStep")) && !WoodConstant.isGameStopCountTime, 30);
    }

    static KongGroup hole(int index) {
        return Player.find("hole" + index);
    }

    /** a finger on the hole, which GameView's kongCheck takes, once the screen takes touches again */
    static void tapHole(int index) throws Exception {
        // While the root does not take touches, a tap would be dropped, so the tap waits for it
        // and then runs on the GL thread.
        GdxTestApp.waitFor(() -> Player.stage().getRoot().getTouchable() == Touchable.enabled, 10);
        GdxTestApp.run(() -> {
            Player.tap(hole(index));
            return null;
        });
    }

    static BaseDialog dialog() {
        // The top of the current screen's dialog stack; tests compare it with null to mean that no
        // dialog is open.
        return Constant.currentActiveScreen.getDialogManager().back();
    }

    private static WoodGamePreferece prefs() {
        return WoodGamePreferece.getInstance();
    }

    /**
     * Only direct children are searched, and the first match in child order is returned, or null.
     */
    private static <T extends Actor> T child(Group group, Class<T> type) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) {
                return type.cast(actor);
            }
        }
        return null;
    }

    @Test
    public void undoTakesBackTheLastMove() throws Exception {
        play(11, p -> { });
        // Hole 3 and then hole 1 moves the nail from 3 into 1; undo below must put it back.
        tapHole(3);
        tapHole(1);
        assertTrue(GdxTestApp.run(() -> hole(1).getNailGroup() != null && hole(3).getNailGroup() == null));
        Player.tap("preStep");
        assertTrue(GdxTestApp.run(() -> dialog() instanceof UndoDialog && prefs().getUndoNum() == 0));
        // An empty statusBeans means the move history was fully rewound.
        GdxTestApp.waitFor(() -> hole(3).getNailGroup() != null && hole(1).getNailGroup() == null
                && WoodConstant.statusBeans.size == 0, 5);
    }

    @Test
    public void unscrewTakesOutANailAndIsBoughtWithAGemWhenUsedUp() throws Exception {
        // The single gem is spent below on a second unscrew once the first is used up.
        play(11, p -> p.putInteger("diamondNum", 1));
        Player.tap("remeNail");
        tapHole(3);
        // NAILSTATUS returns to PEELOFFNAILS once the nail is out.
        GdxTestApp.waitFor(() -> hole(3).getNailGroup() == null && WoodConstant.NAILSTATUS == WoodConstant.PEELOFFNAILS, 5);
        assertEquals(0, (int) GdxTestApp.run(() -> prefs().getRemoveNum()));

        // With no unscrews left, the same tap opens the purchase offer instead of entering remove
        // mode.
        Player.tap("remeNail");
        assertTrue(GdxTestApp.run(() -> dialog() instanceof PropDialog2 && Player.find("Unscrew").isVisible()));
        Player.tap("claimBtn");
        // Buying goes straight into NAILREMOVE and takes the gem (1 → 0). The bought unscrew is
        // then used on hole 2, so the count stays 0.
        GdxTestApp.waitFor(() -> WoodConstant.NAILSTATUS == WoodConstant.NAILREMOVE, 5);
        assertEquals(0, (int) GdxTestApp.run(() -> prefs().getDiamond()));
        tapHole(2);
        GdxTestApp.waitFor(() -> hole(2).getNailGroup() == null && WoodConstant.NAILSTATUS == WoodConstant.PEELOFFNAILS, 5);
        assertEquals(0, (int) GdxTestApp.run(() -> prefs().getRemoveNum()));
    }

    @Test
    public void bombBlowsUpTheBoardUnderTheFinger() throws Exception {
        play(11, p -> { });
        // The managed shader count is taken before the blast, so the final wait can check that the
        // splinters released theirs.
        int shaders = GdxTestApp.run(ShaderProgram::getNumManagedShaderPrograms);
        Player.tap("gameBob");
        assertEquals(0, (int) GdxTestApp.run(() -> prefs().getBobNum()));
        BoardActor board = GdxTestApp.run(() -> Player.find("borad0"));
        // Down and up are sent in separate runs, because the bomb aims while the finger rests; the
        // wait between them lets the aim settle on the board.
        GdxTestApp.run(() -> { // the finger goes down on the board and rests there while the aim finds it
            Vector2 at = Player.stage().stageToScreenCoordinates(board.localToStageCoordinates(
                    new Vector2(board.getWidth() / 2, board.getHeight() / 2)));
            return Player.stage().touchDown((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
        });
        GdxTestApp.waitFor(() -> WoodConstant.bobBoardActor == board, 5);
        GdxTestApp.run(() -> {
            // aimV2 is copied because stageToScreenCoordinates writes its result into the vector
            // it is given.
            Vector2 at = Player.stage().stageToScreenCoordinates(new Vector2(WoodConstant.aimV2));
            return Player.stage().touchUp((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
        });
        GdxTestApp.waitFor(() -> !board.isVisible() && !LevelConstant.allBoard.contains(board, true), 5);
        // Once the blast is over, five boards are left in allBoard.
        assertEquals(5, (int) GdxTestApp.run(() -> LevelConstant.allBoard.size));
        // the board's splinters each compile a shader, released when they are gone
        GdxTestApp.waitFor(() -> ShaderProgram.getNumManagedShaderPrograms() == shaders, 5);
    }

    @Test
    public void aBombStillAimingWhenTheLevelIsWonNoLongerTakesTheFinger() throws Exception {
        play(11, p -> { });
        // The root's listener count is taken before the bomb is armed. An equal count after the
        // SuccessDialog shows that the aiming listener is gone.
        int listeners = GdxTestApp.run(() -> Player.stage().getRoot().getListeners().size);
        Player.tap("gameBob");
        GdxTestApp.run(() -> { // the last board of the second part fell, as BoardActor tells it
            LevelConstant.part = 2;
            LevelConstant.status = LevelConstant.SUCCESS;
            return null;
        });
        GdxTestApp.waitFor(() -> dialog() instanceof SuccessDialog, 30);
        assertEquals(listeners, (int) GdxTestApp.run(() -> Player.stage().getRoot().getListeners().size));
    }

    @Test
    public void freezeStopsTheClock() throws Exception {
        play(11, p -> { });
        Player.tap("gameReset");
        // After the tap uses up the one freeze, levelTime is recorded as the value the clock must
        // keep.
        int frozenAt = GdxTestApp.run(() -> LevelConstant.levelTime);
        assertEquals(0, (int) GdxTestApp.run(() -> prefs().getIceNum()));
        Group iceBar = GdxTestApp.run(() -> Player.find("ice_jindu").getParent());
        // The last action on the ice bar reports how far the freeze has run; once past 3 s,
        // levelTime must still equal frozenAt.
        GdxTestApp.waitFor(() -> iceBar.getActions().notEmpty()
                && ((TemporalAction) iceBar.getActions().peek()).getTime() > 3, 10); // 3 s of the 60 s freeze
        assertEquals(frozenAt, (int) GdxTestApp.run(() -> LevelConstant.levelTime));
    }

    @Test
    public void retryForCoinsStartsTheLevelAgain() throws Exception {
        // 300 coins less the 200 a retry costs leaves the 100 checked at the end.
        play(11, p -> p.putInteger("coinnum", 300));
        tapHole(3);
        tapHole(1);
        BaseScreen before = GdxTestApp.run(() -> Constant.currentActiveScreen);
        Player.tap("resetGroup");
        assertTrue(GdxTestApp.run(() -> dialog() instanceof PropDialog2 && Player.find("Replay").isVisible()));
        Player.tap("claimBtn");
        // A new GameScreen with the nail back in hole 3 and hole 1 empty shows the level laid out
        // from its start.
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen != before && Constant.currentActiveScreen instanceof GameScreen
                && hole(3) != null && hole(3).getNailGroup() != null && hole(1).getNailGroup() == null, 10);
        assertEquals(100, (int) GdxTestApp.run(() -> prefs().getCoin()));
    }

    @Test
    public void lockedHoleOpensForAVideoAndTakesANail() throws Exception {
        play(11, p -> { });
        // isUnlock starts true on hole 15 and turns false once the video offer has been taken.
        assertTrue(GdxTestApp.run(() -> hole(15).isUnlock()));
        tapHole(15);
        assertTrue(GdxTestApp.run(() -> dialog() instanceof PropDialog2 && Player.find("Unlock").isVisible()));
        Player.tap("adBtn");
        // The offer dialog closes itself after the video, so dialog() becomes null.
        GdxTestApp.waitFor(() -> !hole(15).isUnlock() && dialog() == null, 5);
        tapHole(3);
        tapHole(15);
        assertTrue(GdxTestApp.run(() -> hole(15).getNailGroup() != null && hole(3).getNailGroup() == null));
    }

    @Test
    public void withNoVideoToShowTheLockedHoleOfferCanStillBeClosed() throws Exception {
        play(11, p -> { });
        tapHole(15);
        // With no video available, the ad tap opens nothing more, and dg_close must still close
        // the offer, leaving the hole as it was.
        GdxTestApp.withoutVideo(() -> {
            Player.tap("adBtn");
            Player.tap("dg_close");
            return null;
        });
        GdxTestApp.waitFor(() -> dialog() == null, 5);
        assertTrue(GdxTestApp.run(() -> hole(15).isUnlock()));
    }

    @Test
    public void keyOpensTheLockedNailWhenABoardSwingsOntoIt() throws Exception {
        // Level 16 has a locked nail in hole 4.
        play(16, p -> { });
        tapHole(4); // a locked nail does not come up
        // A tap on a locked nail selects no hole.
        assertTrue(GdxTestApp.run(() -> hole(4).getNailGroup().isLoack() && LevelConstant.currentSelectKong == null));
        tapHole(3);
        tapHole(1); // the red board now hangs on one nail and swings through the key
        // The swinging board may take time to reach the key, so the wait allows up to 10 s.
        GdxTestApp.waitFor(() -> !hole(4).getNailGroup().isLoack(), 10);
        tapHole(4);
        assertTrue(GdxTestApp.run(() -> LevelConstant.currentSelectKong == hole(4)));
    }

    @Test
    public void unscrewIsIntroducedByItsTipAtLevelFourAndTheFirstOneIsFree() throws Exception {
        // removeshow is left unset here, so the unscrew tip shows on entering level 4.
        Player.home(4, p -> p.putBoolean("isPrestep", true).putBoolean("nextUndoShow", true));
        Player.tap("Play_10");
        // The tip is looked for only among the root's direct children.
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen instanceof GameScreen
                && child(Player.stage().getRoot(), PropTipGroup.class) != null, 30);
        Player.tap("bg"); // "tap to continue", then the highlighted button
        Player.tap("bottom");
        tapHole(3);
        GdxTestApp.waitFor(() -> hole(3).getNailGroup() == null && Player.tappable(Player.find("remeNail")), 10);
        // The count is still 1 after the unscrew was used, so the first one was free, and the tip
        // is recorded as shown.
        assertEquals(1, (int) GdxTestApp.run(() -> prefs().getRemoveNum()));
        assertTrue(GdxTestApp.run(() -> prefs().isRemoveShow()));
    }

    @Test
    public void propsThatCannotWorkYetDoNothing() throws Exception {
        Player.home(3, p -> p.putBoolean("isPrestep", true));
        Player.tap("Play_10");
        // Level 3 opens an UnlockDialog first; the next wait lets it go before any prop is tapped.
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen instanceof GameScreen && dialog() instanceof UnlockDialog, 30);
        GdxTestApp.waitFor(() -> dialog() == null && Player.tappable(Player.find("preStep")), 10);
        Player.tap("preStep"); // no move yet
        assertTrue(GdxTestApp.run(() -> child(Player.find("middle_panel"), NoUndoTipGroup.class).isAlreadyShow()
                && dialog() == null));
        Player.tap("remeNail"); // unscrew unlocks at level 4
        assertTrue(GdxTestApp.run(() -> child(Player.find("bottom_panel"), UnlockTipGroup.class).isAlreadyShow()
                && WoodConstant.NAILSTATUS == WoodConstant.PEELOFFNAILS && dialog() == null));
        // Neither prop was spent: the undo and remove counts still add up to 2.
        assertEquals(2, (int) GdxTestApp.run(() -> prefs().getUndoNum() + prefs().getRemoveNum()));
    }

    @Test
    public void aPropThatCannotBePaidIsRefused() throws Exception {
        // 150 coins is short of the 200 a retry costs, and no bombs are set.
        play(11, p -> p.putInteger("bobNum", 0).putInteger("coinnum", 150));
        BaseScreen level = GdxTestApp.run(() -> Constant.currentActiveScreen);
        Player.tap("resetGroup"); // a retry costs 200 coins
        Player.tap("claimBtn");
        // The refused retry keeps the offer open on the same level screen, and the coins stay at
        // 150.
        assertTrue(GdxTestApp.run(() -> dialog() instanceof PropDialog2 && Constant.currentActiveScreen == level));
        assertEquals(150, (int) GdxTestApp.run(() -> prefs().getCoin()));
        Player.tap("dg_close");
        Player.tap("gameBob"); // no bomb left and no gem to buy one
        assertTrue(GdxTestApp.run(() -> dialog() instanceof PropDialog2 && Player.find("Bomb").isVisible()));
        Player.tap("claimBtn");
        // With no gem to pay, the bomb offer leads to FreeGemsDialog, and no gem or bomb was
        // added.
        assertTrue(GdxTestApp.run(() -> dialog() instanceof FreeGemsDialog && Player.find("bottom_panel").isVisible()));
        assertEquals(0, (int) GdxTestApp.run(() -> prefs().getDiamond() + prefs().getBobNum()));
        Player.tap("closeBtn"); // the free gems offer is turned down: back to the bomb offer
        // Closing the free gems offer leads back to the bomb offer.
        GdxTestApp.waitFor(() -> dialog() instanceof PropDialog2 && Player.tappable(Player.find("dg_close")), 5);
    }

    /** the first-use flows leave these set until their last delayed step, which a screen change skips */
    @After
    public void endGuides() throws Exception {
        // These statics outlive the screen, so they are reset here for the next test.
        GdxTestApp.run(() -> {
            LevelConstant.removeGuide = false;
            LevelConstant.bobGuide = false;
            WoodConstant.bobBoardActor = null;
            WoodConstant.enterBoard = false;
            return null;
        });
    }
}
