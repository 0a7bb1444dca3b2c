/*
 * Stores feature flags in Pref under "feature_" plus the number, with 1 meaning on; for example,
 * 2003 uses the key "feature_2003".
 */
package com.ch.bubuduo.helper;

import com.android.base.helper.Pref;

/**
 * 已开启的提醒功能，保存在Pref；add()开启日历签到提醒2003
 */
public class FeatureGate {
    public static final int SIGN_REMINDER = 2003;

    private static String key(int feature) {
        return "feature_" + feature;
    }

    public static boolean contains(int feature) {
        return Pref.getInt(key(feature)) == 1;
    }

    public static void add() {
        Pref.edit().putInt(key(SIGN_REMINDER), 1).apply();
    }

    public static void remove(int feature) {
        Pref.edit().remove(key(feature)).apply();
    }
}
