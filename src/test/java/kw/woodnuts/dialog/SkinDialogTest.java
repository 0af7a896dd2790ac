/*
 * Drives the skin shop end to end through the real stage. openSkins prepares a level-8 player on
 * the main screen with a chosen coin count, deletes the local theme save files and opens the skins
 * dialog. The helpers then wait for a touchable actor that matches a filter and tap it on the GL
 * thread. The first test unlocks a locked theme for coins, claims a background, selects it and
 * checks that it carries into a played level. The second checks that too few coins change nothing.
 * Coins, selections and ownership are read back through GdxTestApp.run.
 */
package kw.woodnuts.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.kw.gdx.GdxTestApp;
import com.kw.gdx.asset.Asset;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.screen.Player;

import org.junit.Test;

import java.util.concurrent.Callable;
import java.util.function.Predicate;

import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.csv.SkinCsv;
import kw.woodnuts.filesave.SmallBGFileOpetion;
import kw.woodnuts.group.CoinTipGroup;
import kw.woodnuts.group.NailItemGroup;
import kw.woodnuts.group.SelectItemGroup;
import kw.woodnuts.preferece.WoodGamePreferece;
import kw.woodnuts.screen.GameScreen;

public class SkinDialogTest {
    /** a level-8 player with these coins, owning only the default themes, opens the skins from the main screen */
    private static void openSkins(int coins) throws Exception {
        // The setup sets the coin count and sets the Christmas greeting flag, so no greeting
        // covers the skin button. It also deletes the three local save files, which leaves only
        // the default themes owned.
        Player.home(8, p -> {
            p.putInteger("coinnum", coins).putBoolean("showChrisdialog", true);
            LevelConstant.levelIndex = 8;
            for (String file : new String[]{"woodfile/smllbg.txt", "woodfile/Board.txt", "woodfile/NAIL.txt"}) {
                Gdx.files.local(file).delete();
            }
        });
        Player.tap("skinBtn");
        // The dialog counts as open only once its close button can take a touch; taps sent earlier
        // could land on the main screen instead.
        GdxTestApp.waitFor(() -> Player.tappable(Player.find("dg_close")), 10);
    }

    /** the first actor of that type on the current stage that a finger could touch now, or null (GL thread) */
    private static <T extends Actor> T tappable(Class<T> type, Predicate<T> which) {
        // Touchability and the caller's filter are checked in one search, so a hidden or covered
        // actor never matches and the result stays null until one qualifies, which tapWhenReady
        // waits on.
        return Player.find(type, a -> Player.tappable(a) && which.test(a));
    }

    /** waits until the actor can be touched, taps it and returns it */
    private static <T extends Actor> T tapWhenReady(Callable<T> actor) throws Exception {
        // The lookup runs once more inside run, so the tap goes to the actor as it stands on the
        // GL thread, and that same actor is returned for later checks.
        GdxTestApp.waitFor(() -> actor.call() != null, 15);
        return GdxTestApp.run(() -> {
            T found = actor.call();
            Player.tap(found);
            return found;
        });
    }

    /** the image showing that region of the plist, when it can be touched */
    private static Image button(String plist, String region) {
        // The region is compared by identity, so only an Image drawn from the very region object
        // the asset cache returns will match.
        Object shown = Asset.getAsset().getPlist(plist).findRegion(region);
        return tappable(Image.class, i -> i.getDrawable() instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) i.getDrawable()).getRegion() == shown);
    }

    private static boolean owned(int smallBg) {
        // A small background counts as owned when its id is a key in the map read from its save
        // file.
        return SmallBGFileOpetion.getInstance().readFile().containsKey(smallBg);
    }

    @Test
    public void buyARandomBackgroundWithCoinsSelectItAndPlayOnIt() throws Exception {
        openSkins(1500);
        // Tapping a locked theme is what shows coinBtn; buying it takes 1000 coins, so 1500 - 1000
        // = 500 remain.
        tapWhenReady(() -> tappable(NailItemGroup.class, g -> !g.isUnlock()));
        Player.tap("coinBtn");
        assertEquals(500, (int) GdxTestApp.run(() -> WoodGamePreferece.getInstance().getCoin()));

        SelectItemGroup card = tapWhenReady(() -> tappable(SelectItemGroup.class, g -> true));
        int bought = GdxTestApp.run(() -> card.getSkinBean().getResource());
        tapWhenReady(() -> button("cocos/plist/getBox.plist", "getBox/claimc"));
        assertTrue(GdxTestApp.run(() -> owned(bought)));
        // Claiming stores the background as owned but does not select it, so the selection is
        // still 401 until its item is tapped below.
        assertEquals(401, (int) GdxTestApp.run(() -> WoodGamePreferece.getInstance().woodSmall()));

        tapWhenReady(() -> tappable(NailItemGroup.class, g -> g.getBean().getResource() == bought));
        // The expected game background is derived in two lookups: the bought id gives a theme id
        // through bgThemeIdMap, and that theme id gives the background resource through
        // bgThemeMap.
        int background = GdxTestApp.run(() -> SkinCsv.bgThemeMap.get(SkinCsv.bgThemeIdMap.get(bought).getThemeId()).getResource());
        assertEquals(bought, (int) GdxTestApp.run(() -> WoodGamePreferece.getInstance().woodSmall()));
        assertEquals(background, (int) GdxTestApp.run(() -> WoodGamePreferece.getInstance().woodThemeBg()));

        Player.tap("dg_close");
        Player.tap("Play_10");
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen instanceof GameScreen, 30);
        assertEquals(background, (int) GdxTestApp.run(() -> WoodConstant.gameViewBg));
        // Playing a level on the new background leaves the 500 coins untouched.
        assertEquals(500, (int) GdxTestApp.run(() -> WoodGamePreferece.getInstance().getCoin()));
    }

    @Test
    public void aLockedThemeIsNeitherSelectedNorBoughtWithTooFewCoins() throws Exception {
        // 999 is one coin short of the 1000 the purchase in the other test takes.
        openSkins(999);
        NailItemGroup locked = tapWhenReady(() -> tappable(NailItemGroup.class, g -> !g.isUnlock()));
        int lockedId = GdxTestApp.run(() -> locked.getBean().getResource());
        Player.tap("coinBtn");
        GdxTestApp.run(() -> {
            assertEquals(999, WoodGamePreferece.getInstance().getCoin());
            assertEquals(401, WoodGamePreferece.getInstance().woodSmall());
            assertFalse(owned(lockedId));
            // No card appears, so nothing was sold, and the coin tip shows while coinBtn stays in
            // place of the selected label.
            assertNull(tappable(SelectItemGroup.class, g -> true));
            assertTrue("no coins", Player.find(CoinTipGroup.class, a -> true) != null);
            assertTrue(Player.find("coinBtn").isVisible());
            assertFalse(Player.find("selecteLabel").isVisible());
            return null;
        });
    }
}
