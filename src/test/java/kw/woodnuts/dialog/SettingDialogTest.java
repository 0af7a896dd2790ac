/*
 * Exercises SettingDialog on the main screen. The first test turns off all four switches and
 * checks both the saved preferences and the runtime flags. It then starts the game again and
 * checks that the flags and the screw positions still show off. The second test checks that the
 * rating is saved only when the player rates through adBtn, and not when RateDialog is closed. The
 * helpers find actors by a path of names inside the top dialog. @After sets the runtime sound,
 * music and haptic flags back to true.
 */
package kw.woodnuts.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.kw.gdx.BaseGame;
import com.kw.gdx.GdxTestApp;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.screen.Player;

import org.junit.After;
import org.junit.Test;

import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.preferece.WoodGamePreferece;
import kw.woodnuts.screen.MainScreen;

public class SettingDialogTest {
    /**
     * Names of the switch groups. Each holds a clickActor to tap and a screwgroup whose position
     * shows the state.
     */
    private static final String[] SWITCHES = {"sound", "music", "vibr", "notification"};

    @After
    public void soundMusicAndVibrationOnAgain() throws Exception {
        // A chained assignment sets all three flags to true.
        GdxTestApp.run(() -> Constant.isSound = Constant.isMusic = LevelConstant.isHaptic = true);
    }

    /** the actor of that name inside the dialog on top, e.g. a switch's "clickActor" inside "sound" (GL thread) */
    private static Actor inTopDialog(String... path) {
        // Each name is searched with findActor inside the actor found before it. Every name but
        // the last must therefore name a Group, and a missing name fails on the next step.
        Actor actor = (Actor) Constant.currentActiveScreen.getDialogManager().back();
        for (String name : path) {
            actor = ((Group) actor).findActor(name);
        }
        return actor;
    }

    private static void tapInTopDialog(String... path) throws Exception {
        // The path is resolved again inside the run, so the tap hits the actor that exists on the
        // GL thread at that moment.
        GdxTestApp.waitFor(() -> Player.tappable(inTopDialog(path)), 10);
        GdxTestApp.run(() -> {
            Player.tap(inTopDialog(path));
            return null;
        });
    }

    private static void openSettings() throws Exception {
        Player.tap("settingBtn");
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen.getDialogManager().back() instanceof SettingDialog, 10);
    }

    /** where the switch's screw stands once it has moved: 29 is off (left), 121 on (right) */
    private static float screwX(String name) throws Exception {
        // Waits for the screwgroup to finish its actions, so the reading is its resting place and
        // not a point mid-slide.
        GdxTestApp.waitFor(() -> !inTopDialog(name, "screwgroup").hasActions(), 10);
        return GdxTestApp.run(() -> inTopDialog(name, "screwgroup").getX(Align.center));
    }

    @Test
    public void switchesTurnedOffInSettingsStayOffAfterTheGameStartsAgain() throws Exception {
        Player.home(5, p -> { });
        openSettings();
        for (String name : SWITCHES) {
            // Every switch starts at 121 (on) before it is tapped.
            assertEquals(121, screwX(name), 0.5f);
            tapInTopDialog(name, "clickActor");
        }
        WoodGamePreferece prefs = WoodGamePreferece.getInstance();
        assertFalse(GdxTestApp.run(() -> prefs.isSound() || prefs.isMusic() || prefs.isVibr() || prefs.isNotification()));
        // The runtime flags must be off as well as the saved preferences.
        assertFalse(GdxTestApp.run(() -> Constant.isSound || Constant.isMusic || LevelConstant.isHaptic));
        tapInTopDialog("dg_close");

        BaseGame game = GdxTestApp.start();
        GdxTestApp.run(() -> {
            // The flags are forced back to true before the new MainScreen is built, so only the
            // screen's reading of the saved preferences can turn them off.
            Constant.isSound = Constant.isMusic = LevelConstant.isHaptic = true;
            LevelConstant.loadingEnter = true;
            game.setScreen(new MainScreen(game));
            return null;
        });
        // A longer bound of 60 is given here, since a full main screen must load first.
        GdxTestApp.waitFor(() -> Player.tappable(Player.find("settingBtn")), 60);
        assertFalse(GdxTestApp.run(() -> Constant.isSound || Constant.isMusic || LevelConstant.isHaptic));
        openSettings();
        for (String name : SWITCHES) {
            // After the restart, every screw rests at 29 (off).
            assertEquals(name, 29, screwX(name), 0.5f);
        }
    }

    @Test
    public void rateUsFromSettingsIsRememberedOnlyWhenThePlayerRates() throws Exception {
        Player.home(5, p -> { });
        openSettings();
        // img_retry_19 opens RateDialog. Closing it with dg_close returns to the settings without
        // saving the rating.
        tapInTopDialog("img_retry_19");
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen.getDialogManager().back() instanceof RateDialog, 10);
        tapInTopDialog("dg_close");
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen.getDialogManager().back() instanceof SettingDialog, 10);
        assertFalse(GdxTestApp.run(() -> WoodGamePreferece.getInstance().isSaveRate()));

        tapInTopDialog("img_retry_19");
        // adBtn rates the game, which saves isSaveRate as true and returns to SettingDialog.
        tapInTopDialog("adBtn");
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen.getDialogManager().back() instanceof SettingDialog, 10);
        assertTrue(GdxTestApp.run(() -> WoodGamePreferece.getInstance().isSaveRate()));
        tapInTopDialog("dg_close");
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen.getDialogManager().back() == null, 10);
    }
}
