/*
 * Global mutable settings: a banner height starting at 50 and a good/poor device rating starting
 * at good.
 */
package com.kw.gdx.constant;

public class Configuration {
    public enum DeviceState {
        good, poor
    }

    public static int bannerHeight = 50;
    public static DeviceState device_state = DeviceState.good;
}
