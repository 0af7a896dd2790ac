// Stand-in written for this project for Amazon Publisher Services (com.amazon.device.ads; not the original library).
package com.amazon.device.ads;

public enum DTBAdNetwork {
    ADMOB
}
