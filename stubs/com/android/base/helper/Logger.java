// Stand-in for the app's base library (not served): logging to logcat.
package com.android.base.helper;

import android.util.Log;

public class Logger {
    private static final String TAG = "bubuduo";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
