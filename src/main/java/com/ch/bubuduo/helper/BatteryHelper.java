/*
 * Asks PowerManager whether the system exempts this app's own package from battery optimizations;
 * that call needs API level 23 or higher.
 */
package com.ch.bubuduo.helper;

import android.content.Context;
import android.os.PowerManager;

public class BatteryHelper {

    // 是否已忽略电池优化
    public static boolean isIgnoringOptimizations(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }
}
