package com.kw.gdx.constant;

/**
 * What the launcher tells the framework about the device.
 */
public class Configuration {
    public enum DeviceState {
        good, poor
    }

    /** height of the ad banner in pixels */
    public static int bannerHeight = 50;
    public static DeviceState device_state = DeviceState.good;
}
