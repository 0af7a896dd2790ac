/*
 * Fetches the advertising id and the Android id off the calling thread and hands both to a
 * listener.
 */
package com.doodlemobile.doodle_bi.util;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class IdUtil {
    public interface GetIdListener {
        void onGetId(String adId, String androidId);
    }

    public static void getID(Context context, GetIdListener listener) {
        // Each call starts its own thread, because the advertising id lookup blocks and is not
        // allowed on the main thread.
        new Thread(() -> {
            String adId = null;
            try {
                adId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener runs on this background thread, not on the caller's thread, and adId is
            // null if the lookup threw.
            listener.onGetId(adId, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        }).start();
    }
}
