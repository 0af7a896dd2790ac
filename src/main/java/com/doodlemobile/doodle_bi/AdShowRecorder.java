/*
 * Records each ad impression and in-app purchase, sends it as JSON over HTTP to a configured
 * endpoint, and keeps undelivered records in SharedPreferences so they go out with the next
 * upload. Ad callbacks pass the current placement into recordShow, which queues an upload and also
 * feeds three revenue accumulators and a per-impression revenue event. One single-thread executor
 * runs the device-ID lookup started in onCreate and then every upload, one at a time in submission
 * order. getInstance returns null until onCreate has run, and only the first onCreate call
 * configures the singleton.
 */
package com.doodlemobile.doodle_bi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.doodlemobile.doodle_bi.ad.AdRecordRequest;
import com.doodlemobile.doodle_bi.util.CountryCodeUtil;
import com.doodlemobile.doodle_bi.util.DeviceInfoUtil;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleBiListener;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AdShowRecorder implements DoodleBiListener {
    private static final String TAG = "AdShowRecorder";
    /**
     * Preference key that holds the JSON of every record not yet delivered, stored as one
     * AdRecordRequest.
     */
    private static final String PENDING_RECORD_KEY="AD_REQ_PENDING_RECORD_KEY2";
    /**
     * Running revenue totals kept between calls until they reach the reporting thresholds in taiji
     * and fbvo.
     */
    private static final String TAIJI_TROAS_CACHE = "TAIJI_TROAS_CACHE";
    private static final String FBVO_TROAS_CACHE = "FBVO_TROAS_CACHE";
    public static AdShowRecorder getInstance() {
        return instance;
    }
    private static AdShowRecorder instance;

    /**
     * Later calls are ignored once the instance exists, so their context, URL and version values
     * are discarded.
     */
    protected static void onCreate(final Context context, String afID, String biUrl, String appVersion) {
        if (instance == null) {
            instance = new AdShowRecorder();
            instance.biUrl = biUrl;
            instance.client = new OkHttpClient();
            instance.appid = context.getPackageName();
            instance.afID = afID;
            instance.location = CountryCodeUtil.getCountryCode(context);
            instance.mSharedPreferences = context.getSharedPreferences("bi_sp", Context.MODE_PRIVATE);
            instance.appVersion = appVersion;
            // Getting the advertising ID blocks, so it runs on the executor rather than the
            // caller's thread.
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    AdvertisingIdClient.Info idInfo = null;
                    try {
                        idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    } catch (GooglePlayServicesNotAvailableException e) {
                        // Google Play services is not available
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        // Unrecoverable error connecting to Google Play services
                        e.printStackTrace();
                    }
                    // If the lookup above failed, idInfo is null and adsID stays null; that null
                    // is sent as the user ID.
                    try {
                        instance.adsID = idInfo.getId();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                    instance.androidID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            };
            // Queued before any upload task, so uploads on the same single thread run only after
            // the IDs are set.
            instance.executor.execute(r);
        }
    }

    /**
     * Single thread so uploads never overlap and the read, append and write of the pending record
     * cannot interleave.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private OkHttpClient client;


    private String biUrl;
    private String appVersion = "";
    /**
     * Written on the executor thread and read by uploads; volatile makes the new value visible
     * across threads.
     */
    public volatile String adsID = null;
    private volatile String androidID = null;
    private String afID = null;
    private String appid = null;
    private String location = null;
    /**
     * Attached to every ad record until setCurrPlacement changes it; starts at 0.
     */
    private int currPlacement = 0;
    private SharedPreferences mSharedPreferences = null;
    private String ab1;
    private String ab2;
    private String ab3;

    /**
     * Only turns off the server upload; the revenue events in recordShow still fire.
     */
    private boolean shouldUploadBi = true;



    /**
     * Facebook-type impressions arrive here only from the Facebook logging callbacks, because the
     * eCPM callbacks drop them.
     */
    public void recordShow(boolean isVideo, int placement, AdsType adsType, float revenue, String enEcpm, String curCode, boolean isRealImpression, String placementId, String networkName) {
        if (shouldUploadBi) {
            // FacebookBidder revenue goes to the server as 0, while the local revenue events below
            // still get the full amount.
            postRecord(false, isVideo, placement, adsType, adsType == AdsType.FacebookBidder ? 0f : revenue, enEcpm, curCode, isRealImpression, placementId, networkName, "", "");
        }
        // These run for every call, including zero or negative revenue; each one checks the amount
        // on its own.
        taiji(revenue);
        aro(revenue);
        fbvo(revenue);
        afAd(revenue);
    }

    /**
     * Purchases use the same upload path, with no ad type and blank eCPM, currency code, placement
     * ID and network; provider and ad type become -1.
     */
    public void recordInAppPurchase(float amount, int placement, String campaign, String currency) {
        if (shouldUploadBi) {
            postRecord(true, false, placement, null, amount, "", "", true, "", "", campaign, currency);
        }
    }

    //Appsflyer广告记录数据
    private void afAd(float amount){
        DoodleBI.getInstance().LogAfAdViewRevenueEvent(amount);
    }

    /**
     * Queues the upload on the executor and returns at once; the record is dropped when
     * shouldRecord returns false.
     */
    private void postRecord(final boolean isInAppPurchase, final boolean isVideo, final int placement, final AdsType adsType, final float revenue, final String enEcpm, final String curCode, final boolean isRealImpression, final String placementId, final String networkName, final String campaign, final String currency) {
        if (UserExistenceChecker.getInstance().shouldRecord()) {
            executor.execute(() -> {
                recordInner(isInAppPurchase, isVideo, placement, adsType, revenue, enEcpm, curCode, isRealImpression, placementId, networkName, campaign, currency);
            });
        }
    }

    private void recordInner(final boolean isInAppPurchase, final boolean isVideo, final int placement, final AdsType adsType, final float revenue, final String enEcpm, final String curCode, final boolean isRealImpression, final String placementId, final String networkName, final String campaign, final String currency) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录广告 " + 1);
        // -100 is what an ad type outside the switch, or a null type on an ad record, sends; for
        // example UnityAds becomes 1 and both Facebook types become 2.
        int provider = -100;
        int adType = isVideo ? 1 : 0;
        if (isInAppPurchase) {
            provider = -1;
            adType = -1;
        } else if (adsType != null) {
            switch (adsType) {
                case Admob:
                    provider = 0; break;
                case UnityAds:
                    provider = 1; break;
                case Facebook:
                case FacebookBidder:
                    provider = 2; break;
                case IronSource:
                    provider = 3; break;
                case Vungle:
                    provider = 4; break;
                case MAX:
                    provider = 5; break;

            }
        }

        boolean is64 = DeviceInfoUtil.isArm64;
        int sdkInt = Build.VERSION.SDK_INT;
        AdRecordRequest.AdRecordSingle single = new AdRecordRequest.AdRecordSingle(DoodleBI.BI_AD_VERSION, provider, adType, placement, location, revenue, enEcpm, curCode, isRealImpression, DoodleBI.getInstance().getCurrSessionID(), appVersion, placementId, networkName, campaign, currency, is64, sdkInt);
        single.setAbVersion_1(ab1);
        single.setAbVersion_2(ab2);
        single.setAbVersion_3(ab3);
        // Starts from the records left by failed uploads, or an empty request when none are
        // stored, and refreshes the device and app IDs each time.
        AdRecordRequest pendingRecord = getPendingRecord();
        pendingRecord.setAndroidID(androidID);
        pendingRecord.setUserID(adsID);
        pendingRecord.setAfID(afID);
        pendingRecord.setAppID(appid);
        // Each older record counts one more attempt, so a record that failed twice goes out with
        // its count raised twice.
        for (AdRecordRequest.AdRecordSingle e : pendingRecord.getRecords()) {
            e.setAttempt(e.getAttempt() + 1);
        }
        // The new record goes last with its starting attempt count, behind all the retried ones.
        pendingRecord.getRecords().add(single);
        Gson gson = new Gson();
        Type type = new TypeToken<AdRecordRequest>() {}.getType();
        String json = gson.toJson(pendingRecord, type);
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录广告 " + json);
        try {
            RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
            Request request = new Request.Builder()
                    .url(biUrl)
                    .post(body)
                    .build();
            // Blocking call, which is fine here because it runs on the executor thread.
            Response response = client.newCall(request).execute();
            response.close();
            // Any status other than 200, and any exception below, keeps the whole batch, new
            // record included, for the next upload.
            if (response.code() != 200) {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录广告 失败" + response.toString());
                storePendingRecord(pendingRecord);
            } else {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录广告 成功" + response.toString());
                // Success drops every stored record because the whole batch was in this one
                // request.
                clearPendingRecord();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录广告 失败ex");
            storePendingRecord(pendingRecord);
        }
    }

    private void storePendingRecord(AdRecordRequest req) {
        // Keeps only the newest five; for example 7 records become subList(2, 7), dropping the two
        // oldest.
        if (req.getRecords().size() > 5) {
            req.setRecords(req.getRecords().subList(req.getRecords().size() - 5, req.getRecords().size()));
        }
        Gson gson = new Gson();
        Type type = new TypeToken<AdRecordRequest>() {}.getType();
        String s = gson.toJson(req, type);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(PENDING_RECORD_KEY, s);
        editor.apply();

    }

    private AdRecordRequest getPendingRecord() {
        String s = mSharedPreferences.getString(PENDING_RECORD_KEY, "");
        Gson gson = new Gson();
        Type type = new TypeToken<AdRecordRequest>() {}.getType();
        // An empty string, as written by clearPendingRecord or found on first run, yields a fresh
        // empty request.
        return s.length() > 0 ? gson.fromJson(s, type) : new AdRecordRequest();
    }

    private void clearPendingRecord() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(PENDING_RECORD_KEY, "");
        editor.apply();
    }

    @Override
    public void onInterstitialAdShowed(AdsType type) {
    }

    @Override
    public void onInterstitialAdEcpm(AdsType platform, float priceAndroid, String programPos, String latId, String impressionId, String maxAgentName) {
        // Facebook types are skipped here so each Facebook impression is recorded once, by
        // onFacebookLoggingImpression.
        if (platform != AdsType.Facebook && platform != AdsType.FacebookBidder) {
            // programPos is sent as the eCPM, latId as the currency code and impressionId as the
            // placement ID; the network name is kept only for MAX.
            recordShow(false, currPlacement, platform, priceAndroid, programPos, latId, false, impressionId, platform == AdsType.MAX ? maxAgentName : "");
        }
    }

    @Override
    public void onFacebookLoggingImpression(AdsType type, float priceAndroid, String programPos, String latId, String impressionId, String maxAgentName) {
        // Marked as a real impression, unlike the eCPM callbacks, and sends no network name.
        recordShow(false, currPlacement, type, priceAndroid, programPos, latId, true, impressionId, "");
    }

    @Override
    public void onVideoAdsShowed(AdsType type) {

    }

    @Override
    public void onVideoAdsEcpm(AdsType platform, float priceAndroid, String programPos, String latId, String impressionId, String maxAgentName) {
        if (platform != AdsType.Facebook && platform != AdsType.FacebookBidder) {
            recordShow(true, currPlacement, platform, priceAndroid, programPos, latId, false, impressionId, platform == AdsType.MAX ? maxAgentName : "");
        }
    }

    @Override
    public void onFacebookVideoLoggingImpression(AdsType type, float priceAndroid, String programPos, String latId, String impressionId, String maxAgentName) {
        recordShow(true, currPlacement, type, priceAndroid, programPos, latId, true, impressionId, "");
    }


    public void setCurrPlacement(int currPlacement) {
        this.currPlacement = currPlacement;
    }

    /**
     * Adds positive amounts to a stored total and reports it once it reaches 0.010: stored 0.004
     * plus 0.003 gives 0.007, which is saved; a further 0.005 gives 0.012, which is reported and
     * the total reset to 0.
     */
    private void taiji(float ecpm) {
        if (ecpm > 0) {
            float cache = mSharedPreferences.getFloat(TAIJI_TROAS_CACHE, 0f);
            float sum = cache + ecpm;
            if (sum >= 0.010) {
                DoodleBI.getInstance().LogTaichiTroasFirebaseAdRevenueEvent(sum);
                mSharedPreferences.edit().putFloat(TAIJI_TROAS_CACHE, 0f).apply();
            } else {
                mSharedPreferences.edit().putFloat(TAIJI_TROAS_CACHE, sum).apply();
            }
        }
    }

    /**
     * Reports each positive amount at once, with no accumulation, and only logs otherwise.
     */
    private void aro(float ecpm) {
        Log.d("BI_FIREBASE", "ad price is " + ecpm);
        if (ecpm > 0) {
            Log.d("BI_FIREBASE", "firebase log");
            DoodleBI.getInstance().LogAroFirebaseAdRevenueEvent(ecpm);
        } else {
            Log.d("BI_FIREBASE", "no no no log");
        }
    }

    /**
     * Same accumulation as taiji with a 0.2 threshold: 0.15 plus 0.08 gives 0.23, which is
     * reported and the stored total reset to 0.
     */
    private void fbvo(float ecpm) {
        if (ecpm > 0) {
            float cache = mSharedPreferences.getFloat(FBVO_TROAS_CACHE, 0f);
            float sum = cache + ecpm;
            // An amount at or over the threshold on its own, with nothing stored, is reported in a
            // single call.
            if (sum >= 0.2) {
                DoodleBI.getInstance().LogFbvoAppsflyerAdRevenueEvent(sum);
                mSharedPreferences.edit().putFloat(FBVO_TROAS_CACHE, 0f).apply();
            } else {
                mSharedPreferences.edit().putFloat(FBVO_TROAS_CACHE, sum).apply();
            }
        }
    }


    public void setShouldUploadBi(boolean shouldUploadBi) {
        this.shouldUploadBi = shouldUploadBi;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAb1(String ab1) {
        this.ab1 = ab1;
    }

    public void setAb2(String ab2) {
        this.ab2 = ab2;
    }

    public void setAb3(String ab3) {
        this.ab3 = ab3;
    }
}
