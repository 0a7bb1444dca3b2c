// Stand-in for the Coohua push SDK; only records the registration.
package com.coohua.pushsdk.core;

import android.content.Context;

public class PushManager {
    public static String registeredPackage;

    public static void initPush(Context context, String packageName, String key) {
        registeredPackage = packageName;
    }
}
