// Stand-in for the app's base library (not served): view visibility.
package com.android.base.helper;

import android.view.View;

public class ViewHelper {
    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }
}
