// Stand-in written for this project for the AppsFlyer SDK (com.appsflyer; not the original library): it keeps what it is told.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class AppsFlyerLib {
    private static AppsFlyerLib instance;
    public final List<String> events = new ArrayList<>();

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) instance = new AppsFlyerLib();
        return instance;
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        if (!sp.contains("uid")) sp.edit().putString("uid", System.currentTimeMillis() + "-" + UUID.randomUUID()).apply();
        return sp.getString("uid", null);
    }

    /**
     * This stub only appends name and key-sorted values to events; the AppsFlyer SDK sends them
     * out.
     */
    public synchronized void logEvent(Context context, String name, Map<String, Object> values) {
        events.add(name + " " + new TreeMap<>(values));
    }
}
