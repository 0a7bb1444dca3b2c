// Stand-in for the app's base library (not served): toasts.
package com.android.base.helper;

import android.widget.Toast;

import com.ch.bubuduo.application.App;

public class ToastHelper {
    public static void show(String text) {
        Toast.makeText(App.instance(), text, Toast.LENGTH_LONG).show();
    }

    public static void showShort(String text) {
        Toast.makeText(App.instance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showRes(int resId) {
        show(App.instance().getString(resId));
    }

    public static void showShortRes(int resId) {
        showShort(App.instance().getString(resId));
    }
}
