// Stand-in written for this project for Firebase (not the original library): it keeps what it is told.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    public final List<String> events = new ArrayList<>();
    public final Map<String, String> userProperties = new HashMap<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * This stub only appends name and key-sorted params to events; Firebase Analytics uploads the
     * event instead.
     */
    public synchronized void logEvent(String name, Bundle params) {
        Map<String, Object> map = new TreeMap<>();
        for (String key : params.keySet()) map.put(key, params.get(key));
        events.add(name + " " + map);
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }

    public static class Param {
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
    }
}
