/*
 * Drives the main screen into four of its dialogs. These are the finish-all dialog after the last
 * level, the Christmas greeting at level six, the no-network dialog, and RgbDialog, which in the
 * yx mode sets WoodConstant.yxColor. @Before starts the app and saves gameListener. @After
 * restores it and resets every LevelConstant and WoodConstant static that the tests change, since
 * those statics outlive a single test.
 */
package kw.woodnuts.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.kw.gdx.BaseGame;
import com.kw.gdx.GdxTestApp;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.screen.Player;
import com.kw.gdx.utils.ads.BannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.desktop.DesktopLauncher;
import kw.woodnuts.filesave.NailFileOption;
import kw.woodnuts.listener.GameListener;
import kw.woodnuts.preferece.WoodGamePreferece;
import kw.woodnuts.screen.GameScreen;
import kw.woodnuts.screen.MainScreen;

public class MainScreenDialogsTest {
    /**
     * The game's own listener, saved before any test replaces it.
     */
    private GameListener listener;

    @Before
    public void keepTheListener() throws Exception {
        // The app is started first, so the saved listener is the one the game has set.
        GdxTestApp.start();
        listener = WoodConstant.gameListener;
    }

    @After
    public void restore() throws Exception {
        GdxTestApp.run(() -> {
            WoodConstant.gameListener = listener;
            // Resets each static to its starting value (0, false, false, false, BROWN), so that
            // the next test does not inherit this test's state.
            LevelConstant.disConnectedTime = 0;
            LevelConstant.showDisconnectedDialog = false;
            LevelConstant.finishAll = false;
            WoodConstant.yx = false;
            WoodConstant.yxColor = Color.BROWN;
            return null;
        });
    }

    /** a player at the level comes back to the main screen, today's sign-in done; the Christmas greeting as given */
    private static void home(int level, boolean christmasSeen) throws Exception {
        // ymd is stored as netTime's year, month and day joined by dashes. The helper's comment
        // reads this as today's sign-in being done.
        Player.home(level, p -> p.putBoolean("showChrisdialog", christmasSeen).putString("ymd",
                WoodConstant.netTime.year + "-" + WoodConstant.netTime.month + "-" + WoodConstant.netTime.day));
    }

    @Test
    public void afterWinningTheLastLevelPlayOnTheMainScreenSaysAllLevelsAreDone() throws Exception {
        // Wins the last level through SuccessDialogTest. Claiming the box then leads back to the
        // main screen.
        SuccessDialogTest.win(LevelConstant.MAXLEVEL);
        SuccessDialogTest.tapButton("getBox/Claim");
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen instanceof MainScreen, 30);
        Player.tap("Play_10");
        // The ancestor check ties the ok button to FinishAllDialog, not to any actor that happens
        // to be named ok.
        GdxTestApp.waitFor(() -> Player.find("ok") != null && Player.find("ok").firstAscendant(FinishAllDialog.class) != null, 30);
        Player.tap("ok");
        GdxTestApp.waitFor(() -> Player.find("ok") == null, 30);
        assertTrue(GdxTestApp.run(() -> Constant.currentActiveScreen instanceof MainScreen));
        // The no-limit level has moved one past the last level.
        assertEquals(LevelConstant.MAXLEVEL + 1, (int) GdxTestApp.run(() -> WoodGamePreferece.getInstance().getNoLimitLevel()));
    }

    @Test
    public void atLevelSixTheChristmasGreetingGivesTheChristmasNailsOnce() throws Exception {
        // Level 6, with the greeting not yet seen.
        home(6, false);
        Player.tap("btn_2");
        GdxTestApp.waitFor(() -> Player.find("btn_2") == null, 30);
        // Tapping btn_2 stores nail 310 in the NailFileOption file and sets the tip-user flag.
        assertTrue(GdxTestApp.run(() -> NailFileOption.getInstance().readFile().containsKey(310)));
        assertTrue(GdxTestApp.run(() -> WoodGamePreferece.getInstance().isTipUser()));

        // A fresh start with a new MainScreen plays the return to the game. The greeting must not
        // appear again.
        BaseGame game = GdxTestApp.start();
        GdxTestApp.run(() -> {
            game.setScreen(new MainScreen(game));
            return null;
        });
        // The point at which Play_10 has no actions left is used as the moment the screen's
        // opening is over, before btn_2 is checked.
        GdxTestApp.waitFor(() -> Player.find("Play_10") != null && Player.find("Play_10").getActions().size == 0, 30);
        assertNull(GdxTestApp.run(() -> Player.find("btn_2")));
    }

    @Test
    public void twentySecondsWithoutNetworkTheMainScreenSaysSoAndTheButtonClosesIt() throws Exception {
        home(3, true);
        GdxTestApp.run(() -> {
            WoodConstant.gameListener = new DesktopLauncher.DesktopListener() {
                @Override
                public boolean isConnect() {
                    return false;
                }
            };
            // Starting the count at 19.5 leaves half a unit before the twenty-second mark, so the
            // dialog comes up almost at once.
            LevelConstant.disConnectedTime = 19.5f;
            return null;
        });
        Player.tap("replayBtn_3");
        GdxTestApp.waitFor(() -> Player.find("replayBtn_3") == null, 30);
        // After replayBtn_3 closes the dialog, showDisconnectedDialog is false again.
        assertFalse(GdxTestApp.run(() -> LevelConstant.showDisconnectedDialog));
    }

    @Test
    public void inTheRecordingModeTheBannerOpensTheRgbDialogThatSetsTheRecordingColour() throws Exception {
        home(3, true);
        GdxTestApp.run(() -> WoodConstant.yx = true);
        Player.tap("Play_10");
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen instanceof GameScreen, 30);
        // The first BannerView with children is used, and its first child is tapped once it can be
        // tapped.
        GdxTestApp.waitFor(() -> Player.tappable(Player.find(BannerView.class, BannerView::hasChildren).getChild(0)), 30);
        GdxTestApp.run(() -> {
            Player.tap(Player.find(BannerView.class, BannerView::hasChildren).getChild(0));
            return null;
        });
        // The predicate accepts any instance, so this is simply the first RgbDialog found.
        RgbDialog dialog = GdxTestApp.run(() -> Player.find(RgbDialog.class, d -> true));
        GdxTestApp.run(() -> {
            type(dialog.redField, "255");
            type(dialog.greenField, "51");
            type(dialog.blueField, "0");
            // The first Table inside the dialog; its last child is the button that applies the
            // colour.
            Table table = Player.find(Table.class, t -> t.isDescendantOf(dialog));
            Player.tap(table.getChildren().peek());
            return null;
        });
        GdxTestApp.waitFor(() -> dialog.getStage() == null, 30);
        Color colour = GdxTestApp.run(() -> WoodConstant.yxColor);
        // Each field is divided by 255: 255 gives 1, 51 gives 0.2 and 0 gives 0, within 0.001.
        assertEquals(1f, colour.r, 0.001f);
        assertEquals(0.2f, colour.g, 0.001f);
        assertEquals(0f, colour.b, 0.001f);
    }

    /** the player taps the field and types the text on the keyboard (GL thread) */
    private static void type(TextField field, String text) {
        // The tap focuses the field, so the keyTyped calls on its stage reach it one character at
        // a time.
        Player.tap(field);
        for (char c : text.toCharArray()) {
            field.getStage().keyTyped(c);
        }
    }
}
