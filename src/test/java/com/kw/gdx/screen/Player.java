package com.kw.gdx.screen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.kw.gdx.BaseGame;
import com.kw.gdx.GdxTestApp;
import com.kw.gdx.constant.Constant;

import java.util.function.Consumer;
import java.util.function.Predicate;

import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.screen.MainScreen;

/** Plays the current screen as a finger does: finds actors by the names the layouts give them and taps them. */
public final class Player {
    private Player() {
    }

    /**
     * A player who finished the tutorial and reached the level comes back to the main screen (no loading panel).
     * Their preferences start empty, then the setup sets what the test needs; returns once Play is shown.
     */
    public static void home(int level, Consumer<Preferences> setup) throws Exception {
        BaseGame game = GdxTestApp.start();
        GdxTestApp.run(() -> {
            Preferences preferences = Gdx.app.getPreferences("WoodGame");
            // Cleared so keys that an earlier test in the same JVM wrote do not carry over.
            preferences.clear();
            // Both level keys get the same value. setup runs after these, so it can override any
            // of them before the flush.
            preferences.putBoolean("isGuide", false).putInteger("levelNum", level).putInteger("levelNumNoLimit", level);
            setup.accept(preferences);
            preferences.flush();
            // The in-memory tutorial flag is cleared as well as the stored one.
            LevelConstant.guide = false;
            game.setScreen(new MainScreen(game));
            return null;
        });
        // The screen type is checked first, so Play_10 is looked up on the new screen's stage and
        // not on the previous one.
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen instanceof MainScreen && find("Play_10") != null
                && find("Play_10").isVisible(), 30);
    }

    /** the stage of the screen the game shows now (GL thread) */
    public static Stage stage() {
        return Constant.currentActiveScreen.stage;
    }

    /** the actor of that name anywhere on the current stage, dialogs included, or null (GL thread) */
    public static <T extends Actor> T find(String name) {
        // findActor searches all descendants and returns the first match by name.
        return stage().getRoot().findActor(name);
    }

    /** the actors of that type on the current stage, dialogs included, that the test accepts, in drawing order (GL thread) */
    public static <T extends Actor> Array<T> findAll(Class<T> type, Predicate<T> which) {
        Array<T> found = new Array<>();
        collect(stage().getRoot(), type, which, found);
        return found;
    }

    private static <T extends Actor> void collect(Actor actor, Class<T> type, Predicate<T> which, Array<T> found) {
        // isInstance guards the cast, so the predicate only ever sees actors of that type.
        if (type.isInstance(actor) && which.test(type.cast(actor))) {
            found.add(type.cast(actor));
        }
        // A group is added before its children, and children are visited in drawing order, so the
        // result lists parents first.
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, type, which, found);
            }
        }
    }

    /** the first of those actors, or null (GL thread) */
    public static <T extends Actor> T find(Class<T> type, Predicate<T> which) {
        Array<T> found = findAll(type, which);
        return found.isEmpty() ? null : found.first();
    }

    /** touches the stage at the actor's centre and lifts the finger there (GL thread) */
    public static void tap(Actor actor) {
        Vector2 at = centre(actor);
        tapAt(actor.getStage(), at.x, at.y);
    }

    private static Vector2 centre(Actor actor) {
        // The centre in the actor's own coordinates, for example (50, 20) for a 100x40 actor,
        // mapped through every parent's transform.
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    /** true when a finger on the actor's centre would touch it, that is when it is shown and nothing covers it */
    public static boolean tappable(Actor actor) {
        return reaches(actor, actor);
    }

    /** true when a finger on the actor's centre would touch the group it is in (or a part of it), no dialog over it */
    public static boolean reaches(Actor actor, Actor within) {
        // A removed actor has no stage; ascendantsVisible also catches a hidden parent such as a
        // hidden dialog.
        if (actor == null || actor.getStage() == null || !actor.ascendantsVisible()) {
            return false;
        }
        Vector2 at = centre(actor);
        // hit with touchable = true gives the topmost touchable actor, so a dialog lying over the
        // point answers instead.
        Actor hit = actor.getStage().hit(at.x, at.y, true);
        return hit != null && hit.isDescendantOf(within);
    }

    /** touches the stage at a point of the stage and lifts the finger there (GL thread) */
    public static void tapAt(Stage stage, float x, float y) {
        // Stage input takes screen coordinates (y down); the stage maps them back through its
        // viewport, so taps land right at any window size.
        Vector2 screen = stage.stageToScreenCoordinates(new Vector2(x, y));
        // Down and up use the same pointer and point, so listeners see a click and not a drag.
        stage.touchDown((int) screen.x, (int) screen.y, 0, Input.Buttons.LEFT);
        stage.touchUp((int) screen.x, (int) screen.y, 0, Input.Buttons.LEFT);
    }

    /** waits until the actor of that name can be tapped, then taps it */
    public static void tap(String name) throws Exception {
        // Waiting first covers actors that appear or animate in over several frames. The lookup is
        // repeated inside run, because the actor may change between the two calls.
        GdxTestApp.waitFor(() -> tappable(find(name)), 30);
        GdxTestApp.run(() -> {
            tap(find(name));
            return null;
        });
    }
}
