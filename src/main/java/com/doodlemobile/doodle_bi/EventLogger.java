/*
 * Builds batched event payloads and posts them as JSON over HTTP. onCreate takes a one-time
 * snapshot of device, app and locale attributes into the singleton. logEvent copies that snapshot
 * plus the current session, ad ID and attribution into an EventRecordRequest. logEventInner
 * serializes it and sends it on a private single-thread executor, so network work never runs on
 * the caller's thread and failures are only logged.
 */
package com.doodlemobile.doodle_bi;

import android.content.Context;
import android.util.Log;

import com.doodlemobile.doodle_bi.event.EventRecordRequest;
import com.doodlemobile.doodle_bi.util.CountryCodeUtil;
import com.doodlemobile.doodle_bi.util.DeviceInfoUtil;
import com.doodlemobile.helper.DoodleAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EventLogger {
    private static final String TAG = "EventLogger";
    /**
     * Null until DoodleBI.onCreate calls onCreate; logEvent is reached only through DoodleBI after
     * that.
     */
    private static EventLogger instance;
    /**
     * Its own worker thread sends posts one at a time, separate from DoodleBI's queueing executor.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private OkHttpClient client;
    private String appid;
    private String afID;
    private String appVersion;
    private String deviceName;
    private String deviceType;
    private String osVersion;
    private String hardwareVersion;
    private String manufacturer;
    private String installDate;
    private String abVersion;
    private int timezone;
    private String country;
    private String campaign;
    private String mediaSource;
    private int ramSize;
    private int heapSize;
    private boolean isArm64;
    private int osApiVersion;

    private String biUrl;

    public static EventLogger getInstance() {
        return instance;
    }

    protected static void onCreate(Context context, String afID, String biUrl, String abVersion) {
        // Only the first call sets anything up; repeat calls leave the snapshot unchanged.
        if (instance == null) {
            instance = new EventLogger();
            instance.biUrl = biUrl;
            instance.client = new OkHttpClient();
            instance.appid = context.getPackageName();
            instance.afID = afID;
            // Whole hours from the current UTC offset, truncated toward zero: +5:30 gives 19800000
            // / 3600000 = 5, and -3:30 gives -3.
            instance.timezone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;

            // Must run before the static DeviceInfoUtil fields below are copied.
            DeviceInfoUtil.prepareDeviceInfo(context);
            instance.appVersion = DeviceInfoUtil.appVersion;
            instance.deviceName = DeviceInfoUtil.deviceName;
            instance.deviceType = DeviceInfoUtil.deviceType;
            instance.hardwareVersion = DeviceInfoUtil.deviceModel;
            instance.manufacturer = DeviceInfoUtil.manufacturer;
            instance.osVersion = DeviceInfoUtil.osVersion;
            instance.installDate = DeviceInfoUtil.installTimestamp;
            instance.abVersion = abVersion;
            instance.ramSize = DeviceInfoUtil.ramSize;
            instance.heapSize = DeviceInfoUtil.heapSize;
            instance.isArm64 = DeviceInfoUtil.isArm64;
            instance.osApiVersion = DeviceInfoUtil.osApiVersion;

            // Copied only when attribution has already arrived; these two fields feed printAttrs,
            // while logEvent reads the store again for each batch.
            if (ConversionDataStore.getInstance().dataReady) {
                instance.mediaSource = ConversionDataStore.getInstance().mediaSource;
                instance.campaign = ConversionDataStore.getInstance().campaign;
            }

            // Takes the value available now; the callback replaces it once a code is resolved and
            // logs the attributes again.
            instance.country = CountryCodeUtil.getCountryCode(context, (country) -> {
                instance.country = country;
                instance.printAttrs();
            });
            instance.printAttrs();
        }
    }

    /**
     * Needs AdShowRecorder and DoodleBI to be set up, since their instances are read without null
     * checks.
     */
    public void logEvent(List<EventRecordRequest.EventRecordSingle> events) {
        EventRecordRequest request = new EventRecordRequest(appid, events);
        request.afID = afID;
        // Ad ID and session ID are read per batch, so a session change shows in the next batch
        // sent.
        request.adID = AdShowRecorder.getInstance().adsID;
        request.sessionID = DoodleBI.getInstance().getCurrSessionID();
        request.clientVersion = appVersion;
        request.abVersion = abVersion;
        request.country = country;
        request.biVersion = DoodleBI.BI_VERSION;
        request.timezone = timezone;

        request.deviceName = deviceName;
        request.deviceType = deviceType;
        request.hardwareVersion = hardwareVersion;
        request.manufacturer = manufacturer;
        request.osVersion = osVersion;
        request.installDate = installDate;
        // Attribution is read live here, so batches sent after conversion data arrives carry it
        // even if it was missing at onCreate.
        request.mediaSource = ConversionDataStore.getInstance().mediaSource;
        request.campaign = ConversionDataStore.getInstance().campaign;
        request.ramSize = ramSize;
        request.jvmHeapSize = heapSize;
        request.osApiVersion = osApiVersion;
        request.isArm64 = isArm64;

        logEventInner(request);
    }

    private void logEventInner(EventRecordRequest request) {
        // The gate is checked again, so a batch is dropped if recording was switched off after it
        // was queued.
        if (!UserExistenceChecker.getInstance().shouldRecord()) return;
        executor.execute(() -> {
            try {
                Gson gson = new Gson();
                // The TypeToken makes Gson serialize with the declared EventRecordRequest type.
                Type type = new TypeToken<EventRecordRequest>() {
                }.getType();
                String json = gson.toJson(request, type);
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "event record " + json);
                RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
                Request httpRequest = new Request.Builder()
                        .url(biUrl)
                        .post(body)
                        .build();
                // A blocking call, allowed here because it runs on the executor thread.
                Response response = client.newCall(httpRequest).execute();
                response.close();
                // Success needs status 200 and a body; any other result is thrown into the catch
                // below, so a failed batch is logged and not sent again.
                if (response.code() != 200 || response.body() == null) {
                    DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录Event 失败" + response.toString());
                    throw new Exception();
                }
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录Event 成功" + response.toString());
            } catch (Exception e) {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录Event 失败ex" + e.toString());
            }
        });
    }

    /**
     * Writes the current attribute snapshot to logcat under BI_ATTR, once at setup and again when
     * the country code arrives.
     */
    private void printAttrs() {
        Log.d("BI_ATTR", "---------------------------------------");
        Log.d("BI_ATTR", String.format("appid: %s", appid));
        Log.d("BI_ATTR", String.format("afID: %s", afID));
        Log.d("BI_ATTR", String.format("timezone: %d", timezone));
        Log.d("BI_ATTR", String.format("appVersion: %s", appVersion));
        Log.d("BI_ATTR", String.format("abVersion: %s", abVersion));
        Log.d("BI_ATTR", String.format("deviceName: %s", deviceName));
        Log.d("BI_ATTR", String.format("deviceType: %s", deviceType));
        Log.d("BI_ATTR", String.format("hardwareVersion: %s", hardwareVersion));
        Log.d("BI_ATTR", String.format("manufacturer: %s", manufacturer));
        Log.d("BI_ATTR", String.format("osVersion: %s", osVersion));
        Log.d("BI_ATTR", String.format("installDate: %s", installDate));
        Log.d("BI_ATTR", String.format("mediaSource: %s", mediaSource));
        Log.d("BI_ATTR", String.format("campaign: %s", campaign));
        Log.d("BI_ATTR", String.format("country: %s", country));
    }
}
