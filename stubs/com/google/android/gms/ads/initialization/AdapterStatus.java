// Stand-in written for this project for Google Mobile Ads (com.google.android.gms.ads; not the original library).
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
