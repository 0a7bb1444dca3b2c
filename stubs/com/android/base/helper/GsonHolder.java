// Stand-in for the app's base library (not served): the shared Gson.
package com.android.base.helper;

import com.google.gson.Gson;

public class GsonHolder {
    private static final Gson GSON = new Gson();

    public static Gson get() {
        return GSON;
    }
}
