package kw.woodnuts.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.kw.gdx.GdxTestApp;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.screen.BaseScreen;
import com.kw.gdx.screen.Player;

import org.junit.Test;

import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.csv.LeveProduce;
import kw.woodnuts.filesave.AbandonedBGFileOpetion;
import kw.woodnuts.filesave.BoardFileOpetion;
import kw.woodnuts.preferece.WoodGamePreferece;
import kw.woodnuts.screen.GameScreen;

public class SuccessDialogTest {
    /**
     * A player at the level starts it from the main screen and wins: the game is told the last board of the second part
     * fell (the status BoardActor sets then), and it ends the level its own way up to the SuccessDialog.
     * Returns the game screen the level was played on.
     */
    static BaseScreen win(int level) throws Exception {
        BaseScreen screen = finish(level);
        // Waits until the level's own end sequence has put the SuccessDialog on top.
        GdxTestApp.waitFor(() -> screen.getDialogManager().back() instanceof SuccessDialog, 30);
        return screen;
    }

    /** as win, without waiting for the SuccessDialog */
    static BaseScreen finish(int level) throws Exception {
        // the Christmas greeting and today's sign-in are behind the player
        Player.home(level, p -> p.putBoolean("showChrisdialog", true).putString("ymd",
                WoodConstant.netTime.year + "-" + WoodConstant.netTime.month + "-" + WoodConstant.netTime.day));
        Player.tap("Play_10");
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen instanceof GameScreen, 30);
        return GdxTestApp.run(() -> {
            // Part and status are set together in one GL-thread step, so the game sees both at
            // once and ends the whole level.
            LevelConstant.part = 2;
            LevelConstant.status = LevelConstant.SUCCESS;
            return Constant.currentActiveScreen;
        });
    }

    /** the button that shows the plist picture of that name, anywhere on the current stage, or null (GL thread) */
    static Actor button(String picture) {
        // The instanceof checks keep the casts from failing on images whose picture is not an
        // atlas region.
        Array<Image> shown = Player.findAll(Image.class, i -> i.getDrawable() instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) i.getDrawable()).getRegion() instanceof TextureAtlas.AtlasRegion
                && picture.equals(((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) i.getDrawable()).getRegion()).name));
        // peek takes the last match when several show the same picture, and the method returns
        // null when none does.
        return shown.isEmpty() ? null : shown.peek();
    }

    static void tapButton(String picture) throws Exception {
        // The button is found again on the GL thread to tap it, since the one seen by the wait may
        // have changed.
        GdxTestApp.waitFor(() -> Player.tappable(button(picture)), 30);
        GdxTestApp.run(() -> {
            Player.tap(button(picture));
            return null;
        });
    }

    static int coins() throws Exception {
        return GdxTestApp.run(() -> WoodGamePreferece.getInstance().getCoin());
    }

    static int gems() throws Exception {
        return GdxTestApp.run(() -> WoodGamePreferece.getInstance().getDiamond());
    }

    /** waits until the game plays the next level on a new game screen */
    static void nextLevelStarts(BaseScreen played, int level) throws Exception {
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen instanceof GameScreen && Constant.currentActiveScreen != played, 30);
        assertEquals(level, (int) GdxTestApp.run(() -> LevelConstant.levelIndex));
    }

    @Test
    public void winningLevelTenOpensTheGiftBoxAndClaimPays300CoinsAndAGem() throws Exception {
        BaseScreen played = win(10);
        tapButton("getBox/Claim");
        nextLevelStarts(played, 11);
        // The box's 300 come on top of the 20 the win pays otherwise.
        assertEquals(20 + 300, coins());
        assertEquals(1, gems());
        // Once paid, nothing is left waiting in tempCoin.
        assertEquals(0, (int) GdxTestApp.run(() -> WoodGamePreferece.getInstance().getTempCoin()));
    }

    /** a player who has not got the board theme 202 yet, as the game reads the saves when it loads */
    private static int themeOfLevelFifteenNotOwned() throws Exception {
        int theme = GdxTestApp.run(() -> {
            // Theme 202 is removed from both save files before readLevelData, so the loaded data
            // treats it as not owned. Reading first would keep the old state.
            BoardFileOpetion.getInstance().delete(202);
            AbandonedBGFileOpetion.getInstance().delete(202);
            LeveProduce.readLevelData();
            return LeveProduce.themeMap.get(15).getGiftPrize();
        });
        // This guards the CSV, because the later checks use 202 directly.
        assertEquals("the CSV's theme for level 15", 202, theme);
        return theme;
    }

    @Test
    public void winningLevelFifteenOffersItsThemeAndWatchingTheVideoUnlocksAndUsesIt() throws Exception {
        int theme = themeOfLevelFifteenNotOwned();
        BaseScreen played = win(15);
        tapButton("getBox/claimAd");
        GdxTestApp.waitFor(() -> Player.tappable(Player.find("nextBtn")), 30);
        assertTrue(GdxTestApp.run(() -> BoardFileOpetion.getInstance().readFile().containsKey(theme)));
        assertEquals(theme, (int) GdxTestApp.run(() -> WoodGamePreferece.getInstance().woodBoardBg()));
        // A theme unlocked by video is saved as owned and does not stay in the abandoned file.
        assertFalse(GdxTestApp.run(() -> AbandonedBGFileOpetion.getInstance().readFile().containsKey(theme)));
        Player.tap("nextBtn");
        nextLevelStarts(played, 16);
    }

    @Test
    public void withNoVideoToShowTheThemeOfferCanBeTappedAgain() throws Exception {
        themeOfLevelFifteenNotOwned();
        win(15);
        // With no video the first tap does nothing. Waiting for the button to be tappable again
        // shows that the offer still takes taps, and 202 stays locked.
        GdxTestApp.withoutVideo(() -> {
            tapButton("getBox/claimAd");
            tapButton("getBox/claimAd");
            return null;
        });
        assertFalse(GdxTestApp.run(() -> BoardFileOpetion.getInstance().readFile().containsKey(202)));
    }

    /** level 12 also asks a player who has not rated yet for a rating first (RateDialog, as after level 4) */
    @Test
    public void aLevelThatIsNoMilestoneAsksForARatingThenPaysOnlyItsCoinsAndGoesOnWithNext() throws Exception {
        BaseScreen played = finish(12);
        GdxTestApp.waitFor(() -> played.getDialogManager().back() instanceof RateDialog, 30);
        Player.tap("dg_close");
        GdxTestApp.waitFor(() -> Player.tappable(Player.find("nextBtn")), 30);
        // Level 12 is no milestone, so neither gift-box button is offered.
        assertTrue(GdxTestApp.run(() -> button("getBox/Claim") == null && button("getBox/claimAd") == null));
        Player.tap("nextBtn");
        nextLevelStarts(played, 13);
        // Only the level's coins from produceCoinMap are paid. Unboxing fails if level 12 has no
        // entry there.
        assertEquals((int) LeveProduce.produceCoinMap.get(12), coins());
        assertEquals(0, gems());
    }
}
