// Stand-in for the app's base library (not served): asks for the calendar permissions.
package com.android.base.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionHelper {
    private static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    private static PermissionListener pending;

    public static void request(Activity activity, PermissionListener listener) {
        requestAgain(activity, 3001, listener);
    }

    public static void requestAgain(Activity activity, int requestCode, PermissionListener listener) {
        for (String permission : CALENDAR) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                pending = listener;
                activity.requestPermissions(CALENDAR, requestCode);
                return;
            }
        }
        listener.onGranted();
    }

    // The activity hands on its onRequestPermissionsResult.
    public static void onResult(int[] grantResults) {
        PermissionListener listener = pending;
        pending = null;
        if (listener == null) return;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.onDenied(false, false);
                return;
            }
        }
        listener.onGranted();
    }
}
