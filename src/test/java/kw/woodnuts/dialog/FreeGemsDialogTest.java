/*
 * Opens FreeGemsDialog by tapping the gem counter on the main screen and checks what a claim does.
 * A claim that succeeds pays two gems, updates the counter label and stores a lastTime one hour
 * ahead. While that time lies in the future, or when the video fails, nothing is paid. The second
 * test swaps WoodConstant.gameListener for one whose video always fails. It keeps the old listener
 * in desktop first, and @After puts that listener back on the GL thread.
 */
package kw.woodnuts.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.kw.gdx.GdxTestApp;
import com.kw.gdx.constant.Constant;
import com.kw.gdx.screen.Player;

import org.junit.After;
import org.junit.Test;

import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.desktop.DesktopLauncher;
import kw.woodnuts.listener.GameListener;
import kw.woodnuts.preferece.WoodGamePreferece;

public class FreeGemsDialogTest {
    private GameListener desktop;

    @After
    public void desktopServicesAgain() throws Exception {
        // Only a test that swapped the listener gets it restored; otherwise the listener is left
        // untouched.
        if (desktop != null) {
            GdxTestApp.run(() -> WoodConstant.gameListener = desktop);
        }
    }

    /** the gem counter at the top of the main screen (GL thread) */
    private static Group mainGems() {
        // Looked up again on every call, so a waitFor loop always sees the counter of the screen
        // that is current now.
        return ((Group) Player.find("coinGroup")).findActor("diamond");
    }

    /** taps the gem counter of the main screen, which opens the free gems offer */
    private static void openFreeGems() throws Exception {
        // The tap happens only once the counter can be tapped. Both the lookup and the tap run
        // inside GdxTestApp.run, so they happen on the GL thread.
        GdxTestApp.waitFor(() -> Player.tappable(mainGems()), 10);
        GdxTestApp.run(() -> {
            Player.tap(mainGems());
            return null;
        });
        // The offer counts as open once it is the top entry of the screen's dialog manager.
        GdxTestApp.waitFor(() -> Constant.currentActiveScreen.getDialogManager().back() instanceof FreeGemsDialog, 10);
    }

    private static int gems() throws Exception {
        return GdxTestApp.run(() -> WoodGamePreferece.getInstance().getDiamond());
    }

    private static boolean freeGemsClosed() {
        return Constant.currentActiveScreen.getDialogManager().back() == null;
    }

    @Test
    public void watchingTheVideoPaysTwoGemsThatFlyToTheCounters() throws Exception {
        // The player starts with diamondNum 3, so a payout of two gems gives the 5 checked below.
        Player.home(5, p -> p.putInteger("diamondNum", 3));
        openFreeGems();
        long before = System.currentTimeMillis();
        Player.tap("clainBtn");
        GdxTestApp.waitFor(FreeGemsDialogTest::freeGemsClosed, 10);
        // The label is polled until it reads 5, because the counter shows the new sum only after
        // the gems have flown to it.
        GdxTestApp.waitFor(() -> "5".contentEquals(((Label) mainGems().findActor("diamond_label")).getText()), 10);
        assertEquals(5, gems());
        long next = GdxTestApp.run(() -> WoodGamePreferece.getInstance().lastTime());
        // lastTime must fall one hour (3600000 ms) after the claim. With the tap at t ms, it lies
        // between t + 3600000 and now + 3600000.
        assertTrue(next >= before + 3600000 && next <= System.currentTimeMillis() + 3600000);
    }

    @Test
    public void noGemsWithinTheHourOrWithoutAFinishedVideo() throws Exception {
        long inAnHour = System.currentTimeMillis() + 3600000;
        // A lasttime an hour ahead means the next free gems are not due yet.
        Player.home(5, p -> p.putLong("lasttime", inAnHour));
        openFreeGems();
        // The claim button is hidden, so the player can only leave through Ok_7. No diamondNum was
        // stored for this player, and the count stays 0.
        assertFalse(GdxTestApp.run(() -> Player.find("clainBtn").isVisible()));
        Player.tap("Ok_7");
        GdxTestApp.waitFor(FreeGemsDialogTest::freeGemsClosed, 10);
        assertEquals(0, gems());

        // The current listener is kept for @After before it is replaced.
        desktop = GdxTestApp.run(() -> WoodConstant.gameListener);
        GdxTestApp.run(() -> {
            // Setting lastTime to -1 makes the claim button show again. The final assertion checks
            // that -1 is still there, so a failed video stores no new time.
            WoodGamePreferece.getInstance().saveLastTime(-1);
            // The anonymous subclass overrides only showVideo and keeps the rest of the desktop
            // behaviour.
            WoodConstant.gameListener = new DesktopLauncher.DesktopListener() {
                @Override
                public void showVideo(Runnable success, Runnable fail, Runnable close) {
                    fail.run();  // the video could not be shown to its end
                }
            };
            return null;
        });
        openFreeGems();
        Player.tap("clainBtn");
        GdxTestApp.waitFor(FreeGemsDialogTest::freeGemsClosed, 10);
        assertEquals(0, gems());
        // The cast to long selects assertEquals(long, long) for the boxed result.
        assertEquals(-1, (long) GdxTestApp.run(() -> WoodGamePreferece.getInstance().lastTime()));
    }
}
