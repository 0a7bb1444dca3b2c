// Stand-in for the app's base library (not served): the app's SharedPreferences.
package com.android.base.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.ch.bubuduo.application.App;

public class Pref {
    private static SharedPreferences prefs() {
        return App.instance().getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static SharedPreferences.Editor edit() {
        return prefs().edit();
    }
}
