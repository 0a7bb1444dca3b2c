// Stand-in for the app's base library (not served): the answer to a permission request.
package com.android.base.permission;

public interface PermissionListener {
    void onGranted();

    void onDenied(boolean jumpToSetting, boolean resumeFromSetting);
}
