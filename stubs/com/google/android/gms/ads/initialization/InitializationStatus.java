// Stand-in written for this project for Google Mobile Ads (com.google.android.gms.ads; not the original library).
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
