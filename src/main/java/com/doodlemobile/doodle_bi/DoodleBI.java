/*
 * Sets up the BI analytics parts once and routes app events, purchases and ad revenue to them.
 * onCreate resolves the A/B label, starts the database and conversion store, then creates the
 * user-existence, ad, session and event recorders in that order, and keeps a Firebase handle and
 * the app context for revenue reporting. Custom events go through one single-thread executor into
 * a shared pending list. A handler bound to the creating thread holds them until no new event has
 * arrived for 5 seconds, then hands the whole batch to EventLogger.
 */
package com.doodlemobile.doodle_bi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.doodlemobile.doodle_bi.db.BiDatabase;
import com.doodlemobile.doodle_bi.db.entity.BiMisc;
import com.doodlemobile.doodle_bi.event.EventRecordRequest;
import com.doodlemobile.doodle_bi.session.Session;
import com.doodlemobile.helper.DoodleAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DoodleBI {
    private static final String TAG                         = "DoodleBI";
    private static final String BI_DEFAULT_AD_RECORD_URL    = "https://bi-ads.example/doodle_bi";
    private static final String BI_DEFAULT_EVENT_RECORD_URL = "https://bi-events.example";
    protected static String BI_VERSION = "DDW-1.0";
    protected static final int BI_AD_VERSION = 8;

    /**
     * Set only by the first onCreate and null before it, so getInstance() returns null and no
     * instance method can be reached until setup has run.
     */
    private static DoodleBI instance;
    private String afID;
    private String appVersion;
    private String currSessionID;
    private Handler mHandler;
    /**
     * Every read and write of pendingEvents runs on this one worker thread, which keeps adds and
     * the batch swap in order without locks.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    private FirebaseAnalytics firebaseAnalytics     = null;
    private Context           context               = null;

    public static DoodleBI getInstance() {
        return instance;
    }

    /**
     * Uses the default record URLs, an empty A/B label (which checkVersion turns into NOAB) and no
     * session listener.
     */
    public static void onCreate(Application application, String afID) {
        onCreate(application, afID, BI_DEFAULT_AD_RECORD_URL, BI_DEFAULT_EVENT_RECORD_URL, "",null);
    }

    public static void onCreate(Application application, String afId, String abTest,AppSessionCreateListener listener) {
        onCreate(application, afId, BI_DEFAULT_AD_RECORD_URL, BI_DEFAULT_EVENT_RECORD_URL, abTest,listener);
    }

    public static void onCreate(Application application, String afID,String abTest) {
        onCreate(application, afID, BI_DEFAULT_AD_RECORD_URL, BI_DEFAULT_EVENT_RECORD_URL, abTest,null);
    }

    public interface AppSessionCreateListener{
        void onSessionCreate(Session session);
    }

    public static void onCreate(Application application, String afID, String biAdRecordUrl, String biEventRecordUrl, String abTest,AppSessionCreateListener listener) {
       // Later calls are ignored entirely, even with different URLs or a different A/B label.
       if (instance == null)
       {
           instance = new DoodleBI();
           // The handler takes the calling thread's looper, so onCreate must run on a thread that
           // has one, such as the main thread; the delayed batch commit is posted to that thread.
           instance.mHandler = new Handler(Looper.myLooper());

           // Resolved first because the ad, session and event recorders below all take the final
           // label.
           String abVersion = checkVersion(application, abTest);

           // The database and conversion store must exist before the recorders:
           // EventLogger.onCreate reads ConversionDataStore, and logOnlyOnceEvent queries
           // BiDatabase.
           BiDatabase.onCreate(application);
           ConversionDataStore.init(application);

           UserExistenceChecker.onCreate(application, afID, biAdRecordUrl);
           AdShowRecorder.onCreate(application, afID, biAdRecordUrl, abVersion);
           SessionLogger.onCreate(application, afID, biAdRecordUrl, abVersion,listener);
           EventLogger.onCreate(application, afID, biEventRecordUrl, abVersion);

           instance.firebaseAnalytics = FirebaseAnalytics.getInstance(application.getApplicationContext());
           instance.context = application.getApplicationContext();

       }
    }

    /**
     * Valid only after onCreate, since neither getInstance() result is null-checked; EventLogger
     * keeps the version it read from DeviceInfoUtil.
     */
    public static void setAppVersion(String appVersion) {
        AdShowRecorder.getInstance().setAppVersion(appVersion);
        SessionLogger.getInstance().setAppVersion(appVersion);
    }

    /**
     * Only AdShowRecorder receives these; event batches still carry the label chosen by
     * checkVersion.
     */
    public static void setABVersion(String ab1, String ab2, String ab3) {
        AdShowRecorder.getInstance().setAb1(ab1);
        AdShowRecorder.getInstance().setAb2(ab2);
        AdShowRecorder.getInstance().setAb3(ab3);
    }

    public static void recordInAppPurchase(float value, int gameLevel, String currency, String tier) {
        if (AdShowRecorder.getInstance() != null) {
            AdShowRecorder.getInstance().recordInAppPurchase(value, gameLevel, currency, tier);
        }
    }

    /**
     * Same purchase record with empty currency and tier strings.
     */
    public static void recordInAppPurchaseNoCheck(float value, int gameLevel){
        if (AdShowRecorder.getInstance() != null) {
            AdShowRecorder.getInstance().recordInAppPurchase(value, gameLevel, "", "");
        }
    }

    private static Object configBiListener() {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "configBiListener");
        return AdShowRecorder.getInstance();
    }

    public void setAdPlacement(int placement) {
        AdShowRecorder.getInstance().setCurrPlacement(placement);
    }

    // events are batched and sent 5 seconds after the last one is added
    private List<EventRecordRequest.EventRecordSingle> pendingEvents = new ArrayList<>();

    /**
     * Dropped at once when recording is off; otherwise the event is queued on the executor and the
     * 5-second commit timer restarts.
     */
    public void logEvent(String eventName, Map<String, Object> data){
        if (!UserExistenceChecker.getInstance().shouldRecord()) return;
        executor.execute(() -> {
            // A Runnable posted with postDelayed goes out as a message with what 0, so this
            // cancels the earlier pending commit; events at 0 s, 3 s and 7 s therefore go out
            // together in one batch near 12 s.
            mHandler.removeMessages(0);
            pendingEvents.add(new EventRecordRequest.EventRecordSingle(eventName, data));
            mHandler.postDelayed(this::commitPendingEvents, 5 * 1000);
        });
        // These run on the calling thread right away, not on the executor, so the session is
        // refreshed even before the event itself is queued.
        refreshSessionWhenLoggingEvent();
        notifySessionActive();
    }

    /**
     * The once-only key joins name and description, for example "level" and "10" give "level_10",
     * while the queued event keeps the plain name.
     */
    public void logOnlyOnceEvent(String eventName, String eventDesc, Map<String, Object> data) {
        if (!UserExistenceChecker.getInstance().shouldRecord()) return;
        executor.execute(() -> {
            String finalEventName = eventName + "_" + eventDesc;

            // A count of zero means no marker row exists; inserting the marker before queueing
            // means a repeat call, run later on the same executor, finds it and skips.
            if (BiDatabase.getInstance().getMiscDao().checkKeyExistence(finalEventName) == 0) {
                mHandler.removeMessages(0);
                BiMisc biMisc = new BiMisc(finalEventName);
                BiDatabase.getInstance().getMiscDao().insert(biMisc);
                pendingEvents.add(new EventRecordRequest.EventRecordSingle(eventName, data));
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,"Event Not Exist " + finalEventName);
                mHandler.postDelayed(this::commitPendingEvents, 5 * 1000);
            } else {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG,"Event Exist " + finalEventName);
            }
        });
        refreshSessionWhenLoggingEvent();
        notifySessionActive();
    }

    private void refreshSessionWhenLoggingEvent() {
        if (!UserExistenceChecker.getInstance().shouldRecord()) return;
        if (SessionLogger.getInstance() != null) {
            SessionLogger.getInstance().tryRefreshSession(false);
        }
    }

    public void notifySessionActive() {
        if (!UserExistenceChecker.getInstance().shouldRecord()) return;
        if (SessionLogger.getInstance() != null) {
            SessionLogger.getInstance().setLastActiveTime(System.currentTimeMillis());
        }
    }

    /**
     * Posted to the handler's thread, but the swap is moved back onto the executor so it cannot
     * interleave with adds to pendingEvents.
     */
    private void commitPendingEvents() {
        if (!UserExistenceChecker.getInstance().shouldRecord()) return;
        executor.execute(() -> {
            EventLogger.getInstance().logEvent(pendingEvents);
            // A fresh list takes later events, while EventLogger keeps the list it was given for
            // this batch.
            pendingEvents = new ArrayList<>();
        });
    }

    public String getCurrSessionID() {
        return currSessionID;
    }

    public void setCurrSessionID(String currSessionID) {
        this.currSessionID = currSessionID;
    }

    /**
     * Logs ad revenue to Firebase for TaiChi tROAS.
     */
    public void LogTaichiTroasFirebaseAdRevenueEvent(float revenue) {
        Bundle params = new Bundle();
        params.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        firebaseAnalytics.logEvent("Total_Ads_Revenue_001_v3", params);
    }

    /**
     * firebaseAnalytics is set only in onCreate, so this and the method above need setup first;
     * the value is always reported in USD.
     */
    public void LogAroFirebaseAdRevenueEvent(float revenue) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
        firebaseAnalytics.logEvent("ad_impression", bundle);
    }
    /**
     * Sent to AppsFlyer as a purchase with a fixed content id; any exception is caught and logged,
     * so a failure never reaches the caller.
     */
    public void LogFbvoAppsflyerAdRevenueEvent(float revenue) {
        try {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put(AFInAppEventParameterName.REVENUE, revenue);
            eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, "sku");
            eventValue.put(AFInAppEventParameterName.CONTENT_ID, "fbvo");
            eventValue.put(AFInAppEventParameterName.CURRENCY, "USD");
            AppsFlyerLib.getInstance().logEvent(instance.context, AFInAppEventType.PURCHASE, eventValue);
        } catch (Exception e){
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "log fbvo error " + e.getMessage());
        }
    }
    public void LogAfAdViewRevenueEvent(float revenue) {
        try {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put(AFInAppEventParameterName.REVENUE, revenue);
            eventValue.put(AFInAppEventParameterName.CURRENCY, "USD");
            AppsFlyerLib.getInstance().logEvent(instance.context, "af_ad_view", eventValue);
        } catch (Exception e){
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "log fbvo error " + e.getMessage());
        }
    }

    /**
     * Turns the passed label into the one used for this run and keeps it in the bi_sp preferences
     * under ab_test_v.
     */
    private static String checkVersion(Context context, String abVersion){
        SharedPreferences sp = context.getSharedPreferences("bi_sp", Context.MODE_PRIVATE);
        String finalAbVersion = "";
        // An empty label always stores and returns NOAB; a null label would throw here, so callers
        // must pass a string.
        if (abVersion.equals("")) {
            sp.edit().putString("ab_test_v", "NOAB").apply();
            finalAbVersion = "NOAB";
        } else {
            String pre = sp.getString("ab_test_v", "");
            if (pre.equals("")) {
                sp.edit().putString("ab_test_v", abVersion).apply();
                finalAbVersion = abVersion;
            } else {
                if (pre.equals(abVersion)) {
                    finalAbVersion = pre;
                } else {
                    // A label that differs from the stored one pins NOAB: with "B" stored, passing
                    // "C" saves NOAB, and later calls with "C" still get NOAB because NOAB never
                    // equals "C".
                    sp.edit().putString("ab_test_v", "NOAB").apply();
                    finalAbVersion = "NOAB";
                }
            }
        }

        return finalAbVersion;
    }

    /**
     * Attribution data from the install callback is forwarded to the shared store that EventLogger
     * reads.
     */
    public static void onConversionDataSuccess(Map<String, Object> data) {
        ConversionDataStore.onConversionDataSuccess(data);
    }
}
