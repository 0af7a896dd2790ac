/*
 * Starts AndroidLauncher under Robolectric before each test, with a BiServer receiving the
 * analytics uploads, and drives the GameListener it installs to check what the game gets from the
 * phone: the A/B group and version sent to analytics, the notification permission, daily alarms
 * and the come-back reward, rating, haptics, the network check, rewarded video and interstitial
 * callbacks, the banner, and analytics events. Work the listener posts for the game thread gathers
 * in the launcher's runnables list and runs only when runGameThread() empties it; ad callbacks
 * also need the main looper idled in between.
 */
package com.pelvarex.nuts.bolts.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;

import com.appsflyer.AppsFlyerLib;
import com.doodlemobile.doodle_bi.BiServer;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.DoodleAds;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kw.gdx.abtest.ABTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kw.woodnuts.WoodNutsGame;
import kw.woodnuts.constant.LevelConstant;
import kw.woodnuts.constant.WoodConstant;
import kw.woodnuts.flurryfirebase.AppflyUtils;
import kw.woodnuts.flurryfirebase.FirebaseUtils;
import kw.woodnuts.listener.GameListener;
import kw.woodnuts.preferece.WoodGamePreferece;

/** The Android start under Robolectric, and what the game asks of the phone through it. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    private BiServer bi;
    private ActivityController<AndroidLauncher> controller;
    private AndroidLauncher launcher;
    private GameListener game;

    @Before
    public void start() throws Exception {
        bi = new BiServer().start(null); // the analytics uploads go to the MockWebServer
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        // The listener the launcher installed during setup.
        game = WoodConstant.gameListener;
    }

    @After
    public void stop() throws Exception {
        bi.server.shutdown();
    }

    /** runs what was handed to the game thread, lets the UI thread run (ad callbacks), then the game thread again */
    private void runThreads() {
        runGameThread();
        shadowOf(Looper.getMainLooper()).idle();
        // A second pass, because callbacks run on the UI thread can post new work for the game
        // thread.
        runGameThread();
    }

    private void runGameThread() {
        for (Runnable r : launcher.getRunnables()) r.run();
        // Cleared after the pass so the same work never runs twice.
        launcher.getRunnables().clear();
    }

    @Test
    public void startRunsAnalyticsAdsSplitAndFirebaseThenHandsTheGameToLibgdx() throws Exception {
        assertTrue(launcher.getApplicationListener() instanceof WoodNutsGame);
        assertTrue(DoodleAds.isVideoAdsReady());
        String group = launcher.getSharedPreferences(launcher.getPackageName(), 0).getString("ABVERSION", "");
        // A stored group K maps to A; anything else maps to B.
        assertEquals(group.equals("K") ? "A" : "B", ABTest.currentV);
        String version = "1.1.0" + ABTest.currentV;
        // The upload must carry the app version followed by the group letter.
        assertNotNull(bi.next("/ad", "\"app_version\":\"" + version + "\"", 10));
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(launcher);
        assertEquals(version, firebase.userProperties.get("woodVersion"));
        assertTrue(firebase.events.contains("woodVersion_new {newUser=" + version + "}"));

        // the next start keeps the group stored for this player
        String other = group.equals("K") ? "L" : "K";
        // Storing the other group and starting again shows that the stored value decides the next
        // start.
        launcher.getSharedPreferences(launcher.getPackageName(), 0).edit().putString("ABVERSION", other).commit();
        controller.pause().stop().destroy();
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        assertEquals(other.equals("K") ? "A" : "B", ABTest.currentV);
    }

    @Test
    public void theGameAsksForTheNotificationPermissionOnlyWhenNotGranted() {
        shadowOf(launcher.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        game.requestNotificationPermission();
        // With the permission granted, nothing is requested.
        assertNull(shadowOf(launcher).getLastRequestedPermission());
        shadowOf(launcher.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        game.requestNotificationPermission();
        // Once denied, exactly that one permission is requested.
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS),
                Arrays.asList(shadowOf(launcher).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void leavingSchedulesDailyNotificationsAndTappingAComeBackOneDoublesTheReward() throws Exception {
        AlarmManager alarms = launcher.getSystemService(AlarmManager.class);
        NotificationManager notifications = launcher.getSystemService(NotificationManager.class);
        controller.pause();
        // Pausing the launcher schedules six alarms.
        assertEquals(6, shadowOf(alarms).getScheduledAlarms().size());
        PendingIntent comeBack = shadowOf(alarms).getScheduledAlarms().stream().map(a -> a.operation)
                .filter(p -> shadowOf(p).getSavedIntent().getIntExtra("id", -1) == 4).findFirst().get();
        comeBack.send(); // the alarm goes off: the system hands it to MYReceiver
        // Idling lets the receiver post its notification.
        shadowOf(Looper.getMainLooper()).idle();
        Intent fired = shadowOf(comeBack).getSavedIntent();
        Notification posted = shadowOf(notifications).getNotification(4);
        assertEquals(fired.getStringExtra("title"), posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The posted notification shows the title and text carried by the alarm's intent.
        assertEquals(fired.getStringExtra("text"), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Opening the notification's own intent stands for the tap.
        controller.newIntent(shadowOf(posted.contentIntent).getSavedIntent()).resume(); // tapped: back in the game
        assertTrue(WoodConstant.doubleReward);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        // Coming back sets the double reward and clears every alarm and notification.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void ratingVibrationAndTheNetworkCheck() {
        game.rate();
        assertEquals("market://details?id=com.pelvarex.nuts.bolts.puzzle",
                shadowOf(launcher).getNextStartedActivity().getDataString());
        int reviews = ReviewManager.flowsLaunched;
        game.newRate();
        // newRate() launches exactly one more review flow.
        assertEquals(reviews + 1, ReviewManager.flowsLaunched);

        Vibrator vibrator = launcher.getSystemService(Vibrator.class);
        LevelConstant.isHaptic = false; // haptics turned off in the settings
        game.btnVibrator(80, 80);
        // With haptics off, no vibration starts.
        assertFalse(shadowOf(vibrator).isVibrating());
        LevelConstant.isHaptic = true;
        game.btnVibrator(40, 25);
        // With haptics on, it vibrates for the first argument's milliseconds.
        assertEquals(40, shadowOf(vibrator).getMilliseconds());

        assertTrue(game.isConnect());
        shadowOf(launcher.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // A null active network reads as not connected.
        assertFalse(game.isConnect());
    }

    @Test
    public void rewardedVideoSuccessSkipAndFailureReachTheGame() {
        List<String> seen = new ArrayList<>();
        assertTrue(game.isShowVideo());
        game.showVideo(() -> seen.add("reward"), () -> seen.add("skip"), () -> seen.add("error"));
        // The SDK reports nothing else here, so this video ends in the reward callback.
        runThreads();
        game.showVideo(() -> seen.add("reward"), () -> seen.add("skip"), () -> seen.add("error"));
        // The skip report comes before the threads run, so the skip callback is chosen.
        launcher.onVideoAdsSkipped(AdsType.Admob); // the SDK reports that the player closed it early
        runThreads();
        game.showVideo(() -> seen.add("reward"), () -> seen.add("skip"), () -> seen.add("error"));
        launcher.onVideoAdsShowedFailed(AdsType.Admob);
        runThreads();
        assertEquals(Arrays.asList("reward", "skip", "error"), seen);
        // The video flag is cleared again once the three videos are over.
        assertFalse(LevelConstant.videoLevel);
    }

    @Test
    public void interstitialsKeepTenSecondsApartAndTheBannerShowsFromLevelThree() {
        WoodGamePreferece.getInstance().saveAdStatus();
        WoodGamePreferece.getInstance().saveNoLimitLevel(3);
        // A zero show time means no earlier interstitial holds this one back.
        AndroidListener.fullscreenAdShowTime = 0;
        assertTrue(game.showInterstitial30());
        runThreads(); // shown and closed
        // Right after one closed, a second is refused.
        assertFalse(game.showInterstitial5());
        // Moving the last show time back by 10,000 ms lets the next one through.
        AndroidListener.fullscreenAdShowTime -= 10_000; // as if it closed ten seconds ago
        assertTrue(game.showInterstitial5());
        // Each shown interstitial is also reported to the attribution SDK.
        assertTrue(AppsFlyerLib.getInstance().events.contains("ads_show {af_ad_type=interstitial}"));

        game.showBanner();
        // The banner shows here because the stored no-limit level was set to 3 above.
        assertTrue(DoodleAds.bannerVisible);
        game.hideBanner();
        assertFalse(DoodleAds.bannerVisible);
    }

    @Test
    public void gameEventsReachFirebaseAndAppsFlyerWithTheirParameters() {
        FirebaseUtils.popup_show("sign");
        FirebaseUtils.firstEnterComplete("level2");
        AppflyUtils.level_complete("7"); // within two days of the install
        List<String> events = FirebaseAnalytics.getInstance(launcher).events;
        assertTrue(events.contains("popup_show {loc=sign}"));
        assertTrue(events.contains("firstEnterComplete {loc2=level2}"));
        // A level completed within two days of the install goes out with sub=1.
        assertTrue(AppsFlyerLib.getInstance().events.contains("level_complete_7 {sub=1}"));
    }
}
