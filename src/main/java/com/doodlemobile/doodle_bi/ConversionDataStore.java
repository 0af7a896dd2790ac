/*
 * Keeps the user's install media source and campaign, taken from conversion data, and persists
 * them in SharedPreferences so they survive restarts. The map handed to onConversionDataSuccess is
 * also kept in a static field, so data that arrives before init is applied when the instance is
 * created. Until init runs, getInstance returns null.
 */
package com.doodlemobile.doodle_bi;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class ConversionDataStore {
    private static ConversionDataStore instance;

    private static final String MS_KEY = "MS_KEY";
    private static final String CMP_KEY = "CMP_KEY";
    private static final String DATA_READY_KEY = "DATA_READY_KEY";

    public static ConversionDataStore getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new ConversionDataStore(context);
        }
    }

    /**
     * Static so the latest map is kept even while no instance exists.
     */
    private static Map<String, Object> cData;
    private final SharedPreferences sp;

    boolean dataReady;
    public String mediaSource;
    public String campaign;

    /**
     * Persisted values load first; readData then overwrites them only when the kept map has an
     * af_status entry.
     */
    private ConversionDataStore(Context context) {
        sp = context.getSharedPreferences("BI_CONVERSION_SP", Context.MODE_PRIVATE);
        dataReady = sp.getBoolean(DATA_READY_KEY, false);
        mediaSource = sp.getString(MS_KEY, null);
        campaign = sp.getString(CMP_KEY, null);
        readData(cData);
    }

    protected static void onConversionDataSuccess(Map<String, Object> cData) {
        ConversionDataStore.cData = cData;
        if (instance != null) {
            instance.readData(cData);
        }
    }

    /**
     * A map with no af_status entry changes nothing and leaves dataReady as it was.
     */
    protected void readData(Map<String, Object> cData) {
        if (cData == null) {
            return;
        }
        String status = getString(cData, "af_status");
        if (status != null) {
            // The check ignores case, so "Organic" also sets both fields to "organic".
            if (status.equalsIgnoreCase("organic")) {
                mediaSource = "organic";
                campaign = "organic";
            } else {
                // Missing keys give null here, and that null is what gets saved.
                mediaSource = getString(cData, "media_source");
                campaign = getString(cData, "campaign");
            }
            sp.edit()
                    .putString(MS_KEY, mediaSource)
                    .putString(CMP_KEY, campaign)
                    .putBoolean(DATA_READY_KEY, true)
                    .apply();
            dataReady = true;
        }
    }

    /**
     * Any value type is turned into text with toString; a missing or null value gives null.
     */
    private String getString(Map<String, Object> map, String key) {
        Object obj = map.get(key);
        return obj == null ? null : obj.toString();
    }

}
