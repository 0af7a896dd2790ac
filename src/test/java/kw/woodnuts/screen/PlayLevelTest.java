package kw.woodnuts.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.kw.gdx.BaseGame;
import com.kw.gdx.GdxTestApp;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.screen.Player;

import org.junit.Test;

import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.csv.LeveProduce;
import kw.woodnuts.group.KongGroup;
import kw.woodnuts.group.LevelItem;
import kw.woodnuts.preferece.WoodGamePreferece;

/** Levels won by play: nails tapped out of their holes and into free ones until every board has fallen. */
public class PlayLevelTest {
    /** the hole of that number in the level file, named so by KongGroup (GL thread) */
    private static KongGroup hole(int index) {
        return Player.find("hole" + index);
    }

    /**
     * Looks a second at the boards, then taps the nail of one hole and the free hole, again while a dialog covers it
     * or the game refuses it (a board over the hole), until the nail is in.
     */
    private static void move(int from, int to) throws Exception {
        Thread.sleep(1000);
        // Up to 60 tries 500 ms apart, about 30 s in all.
        for (int tries = 0; tries < 60; tries++) {
            if (GdxTestApp.run(() -> {
                KongGroup target = hole(to);
                // Taps only when a finger reaches the target hole and the source still holds its
                // nail; otherwise it only re-checks, so a tap of an earlier try that took effect
                // late also counts.
                if (Player.reaches(target, target.getParent().getParent()) && hole(from).getNailGroup() != null) {
                    Player.tap(hole(from));
                    Player.tap(hole(to));
                }
                // Success is judged by the nail being in the target hole, not by the taps.
                return hole(to).getNailGroup() != null;
            })) {
                return;
            }
            Thread.sleep(500);
        }
        fail("the nail of hole " + from + " never went into hole " + to);
    }

    /** plays the moves, given as pairs of hole numbers, on the screen of the part */
    private static void play(Class<?> screen, int part, int... moves) throws Exception {
        // Waiting for the part and status 0 keeps moves off the screen of the previous part.
        GdxTestApp.waitFor(() -> screen.isInstance(Constant.currentActiveScreen) && LevelConstant.part == part
                && LevelConstant.status == 0, 60);
        // Moves come in pairs, so an odd count runs past the end of the array.
        for (int i = 0; i < moves.length; i += 2) {
            move(moves[i], moves[i + 1]);
        }
    }

    /** waits for SuccessDialog's next button */
    private static void waitForSuccess() throws Exception {
        GdxTestApp.waitFor(() -> Player.tappable(Player.find("nextBtn")), 60);
    }

    @Test
    public void aNewPlayerFinishesTheTutorialThenWinsPartTwoOfLevelOne() throws Exception {
        StartTest.startAs(true);
        // The tutorial starts once the guide flag is cleared.
        GdxTestApp.waitFor(() -> !WoodGamePreferece.getInstance().isGuide(), 30);
        // The tutorial screen plays part 1.
        play(TestGameScreen.class, 1, 2, 1, 3, 2);
        play(GameScreen.class, 2, 2, 1, 3, 6, 4, 2, 5, 3);
        waitForSuccess();
        // Winning level one makes 2 the stored no-limit level.
        assertEquals(2, (int) GdxTestApp.run(() -> WoodGamePreferece.getInstance().getNoLimitLevel()));
    }

    @Test
    public void bothPartsOfLevelTwoAreWonForItsCoinsThenLevelThreeStartsAndTheStripMovesOn() throws Exception {
        Player.home(2, p -> p.putBoolean("isPrestep", true));
        Player.tap("Play_10");
        play(GameScreen.class, 1, 2, 1, 3, 8, 4, 2, 5, 3, 6, 4, 7, 5);
        play(GameScreen.class, 2, 2, 1, 3, 8, 4, 2, 5, 3, 6, 4, 7, 5);
        waitForSuccess();
        // The stored coins equal exactly what LeveProduce gives for level 2.
        assertEquals(LeveProduce.produceCoinMap.get(2), GdxTestApp.run(() -> WoodGamePreferece.getInstance().getCoin()));
        Player.tap("nextBtn");
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen instanceof GameScreen && LevelConstant.levelIndex == 3
                && LevelConstant.part == 1, 60);

        // A fresh main screen rebuilds the level strip from the stored progress.
        BaseGame game = GdxTestApp.start();
        GdxTestApp.run(() -> {
            game.setScreen(new MainScreen(game));
            return null;
        });
        GdxTestApp.waitFor(() -> Player.findAll(LevelItem.class, item -> true).size > 0, 30);
        assertTrue(GdxTestApp.run(() -> {
            for (LevelItem item : Player.findAll(LevelItem.class, item -> true)) {
                boolean current = item.getChild(0).isVisible();
                // Child 0 is shown only on the item of level 3, and "dh" is present exactly on the
                // items of levels below 3.
                if (current != (item.getLevelIndex() == 3) || (item.findActor("dh") != null) != (item.getLevelIndex() < 3)) {
                    return false;
                }
            }
            return true;
        }));
    }
}
