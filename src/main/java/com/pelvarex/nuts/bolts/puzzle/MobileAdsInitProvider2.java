/*
 * Wraps the Mobile Ads init provider so that it attaches and initializes only on API levels above
 * ICE_CREAM_SANDWICH; on older devices attachInfo does nothing.
 */
package com.pelvarex.nuts.bolts.puzzle;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.os.Build;

import com.google.android.gms.ads.MobileAdsInitProvider;

public class MobileAdsInitProvider2 extends MobileAdsInitProvider {


    public MobileAdsInitProvider2() {
        super();
    }


    @Override
    public boolean onCreate() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return super.onCreate();
        }

        // Returning false reports to the system that the provider did not load.
        return false;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            super.attachInfo(context, info);
        }

    }
}
