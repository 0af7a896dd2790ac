package com.doodlemobile.doodle_bi.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class CountryCodeUtil {
    public interface CountryListener {
        void onCountry(String country);
    }

    /**
     * Tries the SIM country, then the network country, then the default locale. The result may be
     * empty if the locale names no country. Upper-casing with Locale.ROOT keeps it independent of
     * the device language.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getSimCountryIso();
        if ((country == null || country.isEmpty()) && tm != null) country = tm.getNetworkCountryIso();
        if (country == null || country.isEmpty()) country = Locale.getDefault().getCountry();
        return country.toUpperCase(Locale.ROOT);
    }

    /** the country known now; this project has no lookup that could tell a better one later, so the listener is not called */
    public static String getCountryCode(Context context, CountryListener listener) {
        return getCountryCode(context);
    }
}
