// Stand-in written for this project for the DoodleAds helper SDK (com.doodlemobile.helper; not the original library).
package com.doodlemobile.helper;

public class DAdsConfig {
    public final AdsType type;
    public final String unitId;

    public DAdsConfig(AdsType type, String unitId) {
        this.type = type;
        this.unitId = unitId;
    }
}
