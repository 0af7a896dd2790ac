/*
 * Restarts the game on MainScreen after wiping the WoodGame preferences and saving only the
 * isGuide flag, then waits for the screen that player should reach. A new player (isGuide true)
 * must end on TestGameScreen. A returning player must end on MainScreen with Play_10 shown and
 * LevelConstant.guide false. Each test waits with a limit of 60 in GdxTestApp.waitFor.
 */
package kw.woodnuts.screen;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.kw.gdx.BaseGame;
import com.kw.gdx.GdxTestApp;
import com.kw.gdx.constant.Constant;

import org.junit.Test;

import kw.woodnuts.constant.LevelConstant;

public class StartTest {
    /** starts the game's first screen again, as WoodNutsGame does, for a new player or one who played the tutorial */
    static void startAs(boolean newPlayer) throws Exception {
        BaseGame game = GdxTestApp.start();
        GdxTestApp.run(() -> {
            Preferences preferences = Gdx.app.getPreferences("WoodGame");
            // Clearing first drops anything an earlier test saved, so isGuide is the only stored
            // value; the single flush writes both the clear and the new flag.
            preferences.clear();
            preferences.putBoolean("isGuide", newPlayer).flush();
            LevelConstant.loadingEnter = true;
            game.setScreen(new MainScreen(game));
            // run returns the task's value, as the assertions below rely on, so a task with
            // nothing to return gives null.
            return null;
        });
    }

    @Test
    public void aNewPlayerGoesFromTheLoadingPanelToTheTutorial() throws Exception {
        startAs(true);
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen instanceof TestGameScreen, 60);
    }

    @Test
    public void aReturningPlayerGoesFromTheLoadingPanelToTheMainScreen() throws Exception {
        startAs(false);
        // The null check comes before isVisible so the condition stays false, rather than
        // throwing, while Play_10 is not built yet.
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen instanceof MainScreen
                && Constant.currentActiveScreen.findActor("Play_10") != null
                && Constant.currentActiveScreen.findActor("Play_10").isVisible(), 60);
        assertTrue(GdxTestApp.run(() -> !LevelConstant.guide));
    }
}
