// Stand-in for the app's base library (not served): when the app was launched.
package com.android.base.helper;

public class TimeRecorder {
    public static long launchTime;
}
