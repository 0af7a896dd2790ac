/*
 * Starts a local DateServer and points WoodConstant.levelConfigUrl at it. NetUtils.getNetTime then
 * fills WoodConstant.netTime, and the test waits for that. From the server's date it derives today
 * in milliseconds and as text. The tests seed the preferences relative to today and check three
 * things. A first sign-in pays one gem once a day. After seven days away a welcome back follows,
 * with props and 500 coins. The seventh sign-in day pays 1500 coins and two gems and starts the
 * count again. @After restores the url and the netTime flag, then stops the server.
 */
package kw.woodnuts.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.kw.gdx.BaseGame;
import com.kw.gdx.GdxTestApp;
import com.kw.gdx.screen.Player;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import dateserver.DateServer;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.date.DateUtils;
import kw.woodnuts.net.NetUtils;
import kw.woodnuts.preferece.WoodGamePreferece;
import kw.woodnuts.screen.MainScreen;

public class SignDialogTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86400000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private HttpServer server;
    private String url;
    private boolean hadDate;
    private long today;
    private String todayText;

    /** the game asks the date server for today, as it does when it starts */
    @Before
    public void todayFromTheDateServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress().getPort().
        server = DateServer.start(0);
        // The url and flag are saved before they change, for @After.
        url = WoodConstant.levelConfigUrl;
        hadDate = WoodConstant.netTime.netTime;
        GdxTestApp.run(() -> {
            WoodConstant.levelConfigUrl = "http://localhost:" + server.getAddress().getPort() + "/";
            // Clearing the flag first means the waitFor below passes only once this new request
            // has answered.
            WoodConstant.netTime.netTime = false;
            NetUtils.getNetTime();
            return null;
        });
        GdxTestApp.waitFor(() -> WoodConstant.netTime.netTime, 10);
        WoodConstant.NetTime date = WoodConstant.netTime;
        // today becomes the base for the entergametimeV offsets seeded in each test.
        today = DateUtils.getTime(date.year, date.month, date.day);
        todayText = date.year + "-" + date.month + "-" + date.day;
    }

    @After
    public void serverGone() throws Exception {
        GdxTestApp.run(() -> {
            WoodConstant.levelConfigUrl = url;
            WoodConstant.netTime.netTime = hadDate;
            return null;
        });
        server.stop(0);
    }

    private static int gems() throws Exception {
        return GdxTestApp.run(() -> WoodGamePreferece.getInstance().getDiamond());
    }

    /** waits until the dialog that holds the named button has closed */
    private static void closed(String button) throws Exception {
        // The dialog counts as closed once no actor of that name is left.
        GdxTestApp.waitFor(() -> Player.find(button) == null, 30);
    }

    @Test
    public void onANewDayTheSignInPaysItsGemOnceAndIsNotOfferedAgainThatDay() throws Exception {
        // The last visit is six days back, one day short of the seven that trigger the welcome
        // back.
        Player.home(3, p -> p.putLong("entergametimeV", today - 6 * DAY));
        Player.tap("claim");
        closed("claim");
        // The sign-in pays one gem, stores today's text as the sign date and raises signNum to 2.
        assertEquals(1, gems());
        assertEquals(todayText, GdxTestApp.run(() -> WoodGamePreferece.getInstance().getData()));
        assertEquals(2, (int) GdxTestApp.run(() -> WoodGamePreferece.getInstance().getSignNum()));
        assertNull("six days away is no welcome back", GdxTestApp.run(() -> Player.find("GetItBtn")));

        // A fresh start with a new MainScreen; after its entrance no claim button may appear, and
        // the gem count stays 1.
        BaseGame game = GdxTestApp.start();
        GdxTestApp.run(() -> {
            game.setScreen(new MainScreen(game));
            return null;
        });
        // the Play button's entrance ends after the moment the main screen offers the sign-in
        GdxTestApp.waitFor(() -> Player.find("Play_10") != null && Player.find("Play_10").getActions().size == 0, 30);
        assertNull(GdxTestApp.run(() -> Player.find("claim")));
        assertEquals(1, gems());
    }

    @Test
    public void afterSevenDaysAwayTheWelcomeBackFollowsTheSignInAndGivesAPropOfEachAnd500Coins() throws Exception {
        // Seven days back means GetItBtn follows the claim; it is tapped straight after claim.
        Player.home(3, p -> p.putLong("entergametimeV", today - 7 * DAY));
        Player.tap("claim");
        Player.tap("GetItBtn");
        closed("GetItBtn");
        WoodGamePreferece preferences = GdxTestApp.run(WoodGamePreferece::getInstance);
        assertEquals(2, (int) GdxTestApp.run(preferences::getBobNum));
        assertEquals(2, (int) GdxTestApp.run(preferences::getUndoNum));
        assertEquals(2, (int) GdxTestApp.run(preferences::getIceNum));
        assertEquals(500, (int) GdxTestApp.run(preferences::getCoin));
        assertEquals(1, gems());
        // The seven-days-away flag is cleared and the entry date set to today, so the welcome back
        // is not offered again.
        assertFalse(GdxTestApp.run(preferences::getOutSenven));
        assertEquals(today, (long) GdxTestApp.run(preferences::getEneterDate));
    }

    @Test
    public void theSeventhSignInDayPays1500CoinsAndTwoGemsThenTheWeekStartsAgain() throws Exception {
        // signNum 7 marks the last day of the sign-in week.
        Player.home(3, p -> p.putInteger("signNum", 7));
        Player.tap("claim");
        closed("claim");
        assertEquals(1500, (int) GdxTestApp.run(() -> WoodGamePreferece.getInstance().getCoin()));
        assertEquals(2, gems());
        // the gems' count animation starts as the coins' waits its delay: both labels reach the new sums
        GdxTestApp.waitFor(() -> ((Label) Player.find("coin_label")).textEquals("1500")
                && ((Label) Player.find("diamond_label")).textEquals("2"), 5);
        // signNum falls back to 1 after the seventh day.
        assertEquals(1, (int) GdxTestApp.run(() -> WoodGamePreferece.getInstance().getSignNum()));
    }
}
