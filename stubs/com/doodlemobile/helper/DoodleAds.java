// Stand-in written for this project for the DoodleAds helper SDK (com.doodlemobile.helper; not the original library).
// Every ad is ready once started and, when shown, completes at once (posted to the UI thread, where the SDK calls
// back) through the listener callbacks; no network.
package com.doodlemobile.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Set;

public class DoodleAds {
    public static String LogMainTitle = "DoodleAds";
    /**
     * Each impression reports this fixed price in USD with blank placement strings, whereas the
     * real SDK passes the revenue the ad network reported.
     */
    static final float PRICE = 0.01f;
    private static DoodleAdsListener listener;
    private static DoodleBiListener biListener;
    public static boolean bannerVisible;

    public static void onCreate(Activity activity, DoodleAdsListener adsListener) {
        onCreate(activity, adsListener, Collections.emptySet());
    }

    /**
     * The activity and the set of already started networks are ignored, so no ad network is
     * initialized or loaded, unlike the real helper.
     */
    public static void onCreate(Activity activity, DoodleAdsListener adsListener, Set<String> alreadyInitialized) {
        listener = adsListener;
        biListener = findBiListener();
    }

    /** the analytics library hands its listener out through a private static configBiListener() */
    private static DoodleBiListener findBiListener() {
        try {
            Method m = Class.forName("com.doodlemobile.doodle_bi.DoodleBI").getDeclaredMethod("configBiListener");
            m.setAccessible(true);
            return (DoodleBiListener) m.invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static boolean isVideoAdsReady() {
        return listener != null;
    }

    public static boolean hasInterstitialAdsReady() {
        return listener != null;
    }

    public static void showVideoAds() {
        if (listener != null) new Handler(Looper.getMainLooper()).post(DoodleAds::playVideo);
    }

    private static void playVideo() {
        DAdsConfig unit = listener.getVideoAdsConfigs()[0];
        listener.onVideoShowStart(unit.type);
        listener.onVideoAdsShowed(unit.type);
        listener.onVideoAdsEcpm(unit.type, PRICE, "", "USD", unit.unitId, "");
        if (biListener != null) {
            biListener.onVideoAdsShowed(unit.type);
            biListener.onVideoAdsEcpm(unit.type, PRICE, "", "USD", unit.unitId, "");
        }
        listener.onVideoAdsClosed(unit.type);
    }

    public static void showInterstitial() {
        if (listener != null) new Handler(Looper.getMainLooper()).post(DoodleAds::playInterstitial);
    }

    private static void playInterstitial() {
        DAdsConfig unit = listener.getInterstitialConfigs()[0];
        listener.onInterstitialAdShowed(unit.type);
        listener.onInterstitialAdEcpm(unit.type, PRICE, "", "USD", unit.unitId, "");
        if (biListener != null) {
            biListener.onInterstitialAdShowed(unit.type);
            biListener.onInterstitialAdEcpm(unit.type, PRICE, "", "USD", unit.unitId, "");
        }
        listener.onInterstitialAdClosed();
    }

    public static void showBanner(boolean visible) {
        bannerVisible = visible && listener != null;
    }

    public static void logInfo(String title, String tag, String msg) {
        Log.d(title, tag + " " + msg);
    }
}
