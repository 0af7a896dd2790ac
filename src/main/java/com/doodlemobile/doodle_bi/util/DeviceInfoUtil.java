/*
 * Collects app and device facts into public static fields once per process, for other code to read
 * after prepareDeviceInfo has run; until then every field holds null, 0 or false.
 */
package com.doodlemobile.doodle_bi.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.Arrays;

public class DeviceInfoUtil {
    public static String appVersion, deviceName, deviceType, deviceModel, manufacturer, osVersion, installTimestamp;
    public static int ramSize, heapSize;
    public static boolean isArm64;
    public static int osApiVersion;
    private static boolean prepared;

    public static synchronized void prepareDeviceInfo(Context context) {
        // The flag is set only at the end of a full pass, and synchronized keeps two concurrent
        // first calls from both running it.
        if (prepared) return;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
            installTimestamp = String.valueOf(info.firstInstallTime);
        } catch (Exception e) {
            // A failed package lookup leaves only appVersion and installTimestamp null; the Build
            // and memory fields below are still filled.
            e.printStackTrace();
        }
        deviceName = Build.DEVICE;
        // A smallest width of 600dp or more counts as a tablet: 800 gives "tablet" and 411 gives
        // "phone".
        deviceType = context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "tablet" : "phone";
        deviceModel = Build.MODEL;
        manufacturer = Build.MANUFACTURER;
        osVersion = Build.VERSION.RELEASE;
        osApiVersion = Build.VERSION.SDK_INT;
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        // Shifting right by 20 turns bytes into mebibytes: 4294967296 >> 20 = 4096, and a heap of
        // 268435456 bytes gives 256 on the next line.
        ramSize = (int) (memory.totalMem >> 20);
        heapSize = (int) (Runtime.getRuntime().maxMemory() >> 20);
        isArm64 = Arrays.asList(Build.SUPPORTED_64_BIT_ABIS).contains("arm64-v8a");
        prepared = true;
    }
}
