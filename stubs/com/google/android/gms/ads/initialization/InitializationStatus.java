// Stand-in written for this project for Google Mobile Ads (com.google.android.gms.ads; not the original library).
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    /** adapter class name to its state */
    Map<String, AdapterStatus> getAdapterStatusMap();
}
