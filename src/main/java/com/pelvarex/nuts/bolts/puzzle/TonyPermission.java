/*
 * Checks for and asks for the notification-posting permission, which exists only from Android 13
 * (API 33). Below that it counts as granted and no request is made.
 */
package com.pelvarex.nuts.bolts.puzzle;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class TonyPermission {
    private static final int REQUEST_CODE = 1;
    private final Activity activity;

    public TonyPermission(Activity activity) {
        this.activity = activity;
    }

    public boolean hasNotificationPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Posted to the UI thread so callers on another thread can ask. The answer comes to
            // the activity's onRequestPermissionsResult with request code 1.
            activity.runOnUiThread(() -> activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE));
        }
    }
}
