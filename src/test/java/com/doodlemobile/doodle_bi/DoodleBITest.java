/*
 * Runs the analytics library under Robolectric and checks what its uploads carry when they reach a
 * BiServer: the session post and the heartbeat that follows it, the event batch sent five seconds
 * after the last event, ad and purchase records with their retry, the user check that halts
 * uploads, and conversion data kept across starts. Each test builds its own BiServer, which first
 * drops the singletons an earlier test made, and stop() shuts it down. Time on the main thread
 * moves only through idle(), while background work is awaited with awaitExecutor() or by polling
 * the server with next().
 */
package com.doodlemobile.doodle_bi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleInitializer;

import com.appsflyer.AppsFlyerLib;
import com.doodlemobile.doodle_bi.session.Session;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvarex.nuts.bolts.puzzle.AndroidLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kw.woodnuts.constant.WoodConstant;

/** The analytics library's uploads, read where they arrive: a MockWebServer standing in for its endpoints. */
@RunWith(RobolectricTestRunner.class)
public class DoodleBITest {
    /**
     * Set by every test before stop() runs; the purchase test replaces it once, after shutting the
     * first server down itself.
     */
    private BiServer bi;

    @After
    public void stop() throws Exception {
        // Only the server bi holds at the end is shut down here, so a test that swaps servers must
        // close the earlier one on its own.
        bi.server.shutdown();
    }

    private static void idle(int seconds) {
        // The main looper is paused under Robolectric, so this moves its clock forward by the
        // given seconds and runs each task that falls due, letting delayed posts such as the
        // heartbeat or the batch timer fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** waits until the library's executor has run what was handed to it so far */
    private static void awaitExecutor() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The countdown is queued behind everything already handed to the executor.
        DoodleBI.getInstance().executor.execute(done::countDown);
        // Fails the test rather than hanging when the countdown has not run within five seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private static SharedPreferences biPrefs() {
        // The library's own preferences file, written to set up stored keys and read to check
        // them; mode 0 is private.
        return RuntimeEnvironment.getApplication().getSharedPreferences("bi_sp", 0);
    }

    @Test
    public void aSessionIsPostedKeptInStepByTheHeartbeatAndHeard() throws Exception {
        // Collects every session the create listener hands over.
        List<Session> heard = new ArrayList<>();
        bi = new BiServer().start(heard::add);
        // Setup takes the activity through create, start and resume, so the app is in front and
        // the session post awaited next is due.
        Robolectric.buildActivity(Activity.class).setup(); // the app comes to the front
        String posted = bi.next("/ad", "session_event", 10);
        // The minute of looper time lets the listener callback and the heartbeat due after it run.
        idle(60); // a minute later
        String id = DoodleBI.getInstance().getCurrSessionID();
        assertTrue(posted.contains("\"session_id\":\"" + id + "\""));
        // Exactly one session was heard, and it carries the same id the library now holds and the
        // post named.
        assertEquals(1, heard.size());
        assertEquals(id, heard.get(0).getSessionID());
        String heartbeat = bi.next("/event", "bi_session_syn", 10);
        assertTrue(heartbeat.contains("\"session_id\":\"" + id + "\""));
    }

    @Test
    public void theHeartbeatStopsWhileTheLauncherIsAwayAndTheSessionGoesOnWhenItComesBack() throws Exception {
        bi = new BiServer().start(null);
        // Without this provider nothing tracks the process lifecycle, so pausing and stopping the
        // launcher would not count as the app going to the background.
        Robolectric.setupContentProvider(ProcessLifecycleInitializer.class); // Android starts it from the manifest
        ActivityController<AndroidLauncher> launcher = Robolectric.buildActivity(AndroidLauncher.class).setup();
        assertNotNull(bi.next("/ad", "session_event", 10));
        String id = DoodleBI.getInstance().getCurrSessionID();
        launcher.pause().stop();
        // Seventy seconds in the background is longer than the minute after which a heartbeat came
        // while in front.
        idle(70);
        // next() discards every request it polls that does not match, so this also drains anything
        // else that arrived meanwhile.
        assertNull(bi.next("/event", "bi_session_syn", 2));
        launcher.restart().start().resume();
        idle(60);
        // The heartbeat after the return names the first id, so the session went on instead of
        // being replaced.
        assertTrue(bi.next("/event", "bi_session_syn", 10).contains("\"session_id\":\"" + id + "\""));
    }

    @Test
    public void eventsAreBatchedAndPostedFiveSecondsAfterTheLastOne() throws Exception {
        bi = new BiServer().start(null);
        DoodleBI.getInstance().logEvent("level_start", Collections.singletonMap("level", 3));
        DoodleBI.getInstance().logOnlyOnceEvent("tutorial", "done", null);
        // The second once-only call finds the event already stored, so the batch holds two events,
        // not three.
        DoodleBI.getInstance().logOnlyOnceEvent("tutorial", "done", null); // the database knows it: not sent again
        // The events must be handed over before the clock moves, or the five-second timer would
        // start late.
        awaitExecutor();
        idle(4);
        // At four seconds no batch has come within a one-second poll; one more second of looper
        // time brings it.
        assertNull(bi.next("/event", "level_start", 1));
        idle(1);
        String batch = bi.next("/event", "level_start", 10);
        assertEquals(2, JsonParser.parseString(batch).getAsJsonObject().getAsJsonArray("events").size());
        assertTrue(batch.contains("\"event_name\":\"tutorial\""));

        DoodleBI.getInstance().logEvent("level_end", null);
        awaitExecutor();
        idle(5);
        assertNotNull(bi.next("/event", "level_end", 10));
        // Sequence 1 means the second batch was the second request on its connection, so it went
        // over the same connection as the first.
        assertEquals("the first upload gave its connection back", 1, bi.sequence);
    }

    @Test
    public void adImpressionsFromTheAdHelperAreRecordedAndUnsentOnesSentAgain() throws Exception {
        bi = new BiServer().start(null);
        // The server answers record_ad with 500 until this is set back, so the first record counts
        // as unsent.
        bi.adRecordCode = 500; // the first upload fails
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        // The launcher's setup installed this listener; empty callbacks leave only the recording
        // to observe.
        WoodConstant.gameListener.showVideo(() -> { }, null, null);
        shadowOf(Looper.getMainLooper()).idle(); // the video is watched
        assertNotNull(bi.next("/ad", "record_ad", 10));
        bi.adRecordCode = 200;
        WoodConstant.gameListener.showVideo(() -> { }, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        JsonArray ads = JsonParser.parseString(bi.next("/ad", "record_ad", 10)).getAsJsonObject().getAsJsonArray("ad_list");
        assertEquals(2, ads.size());
        // The unsent record comes first with attempt 1, then the new one.
        assertEquals(1, ads.get(0).getAsJsonObject().get("attempt").getAsInt()); // the unsent one, again
        JsonObject record = ads.get(1).getAsJsonObject();
        assertEquals(1, record.get("ad_type").getAsInt()); // a rewarded video
        assertEquals(0, record.get("ad_provider").getAsInt()); // from AdMob
        // A delta of 0 makes this an exact comparison, so the revenue must pass through unrounded.
        assertEquals(0.01f, record.get("ecpm").getAsFloat(), 0f);
        // The same revenue also goes to the attribution SDK as an ad view event in US dollars.
        assertTrue(AppsFlyerLib.getInstance().events.contains("af_ad_view {af_currency=USD, af_revenue=0.01}"));
    }

    @Test
    public void aUserTheServerDoesNotKnowIsKeptAndStopsTheUploads() throws Exception {
        biPrefs().edit().putLong("BI_USER_FIRST_TIME_KEY", 0).commit(); // first seen long ago: time to check
        bi = new BiServer();
        // The answer must be set before start(), since the check request is sent during start.
        bi.userCheck = "USER_NOT";
        bi.start(null);
        assertNotNull(bi.next("/ad", "check_user_event", 10));
        // Polls up to 100 times 50 ms, five seconds in all, for shouldRecord() to turn false,
        // because the answer is handled off the test thread.
        for (int i = 0; i < 100 && UserExistenceChecker.getInstance().shouldRecord(); i++) Thread.sleep(50);
        assertEquals(1, biPrefs().getInt("BI_CHECK_USER_KEY", 0)); // kept for the next starts
        DoodleBI.getInstance().logEvent("level_start", null);
        idle(5);
        // An empty text matches any body, so any /event request within two seconds fails the test.
        assertNull(bi.next("/event", "", 2));
    }

    @Test
    public void purchasesAreRecordedAndTheConversionDataIsKeptForTheNextStart() throws Exception {
        bi = new BiServer().start(null);
        // A purchase goes to the ad endpoint as a record with ad_type -1, its scenario and its
        // token.
        DoodleBI.recordInAppPurchase(0.99f, 12, "USD", "tier1");
        JsonObject purchase = JsonParser.parseString(bi.next("/ad", "record_ad", 10)).getAsJsonObject()
                .getAsJsonArray("ad_list").get(0).getAsJsonObject();
        assertEquals(-1, purchase.get("ad_type").getAsInt());
        assertEquals(12, purchase.get("ad_scenario").getAsInt());
        assertEquals("tier1", purchase.get("iap_token").getAsString());

        Map<String, Object> conversion = new HashMap<>();
        conversion.put("af_status", "Non-organic");
        conversion.put("media_source", "adnet");
        conversion.put("campaign", "spring");
        DoodleBI.onConversionDataSuccess(conversion); // AppsFlyer's answer about this install
        DoodleBI.getInstance().logEvent("level_end", null);
        awaitExecutor();
        idle(5);
        // The batch sent after the conversion data must carry its media source and campaign, side
        // by side in that order.
        assertTrue(bi.next("/event", "level_end", 10).contains("\"media_source\":\"adnet\",\"campaign\":\"spring\""));
        bi.server.shutdown();
        // The new BiServer clears the library's static fields, so the data found next must come
        // from storage, not memory.
        bi = new BiServer().start(null); // the next start of the app
        DoodleBI.getInstance().logEvent("level_start", null);
        awaitExecutor();
        idle(5);
        assertTrue(bi.next("/event", "level_start", 10).contains("\"media_source\":\"adnet\",\"campaign\":\"spring\""));
    }
}
