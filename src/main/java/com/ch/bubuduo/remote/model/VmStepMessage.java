/*
 * Walking stats with getters that format them for display.
 */
package com.ch.bubuduo.remote.model;

import java.util.Locale;

/** Walking stats with their display texts. */
public class VmStepMessage {

    public int calorie;
    public double distance;
    public int stepTime;

    public String getDistanceText() {
        // Locale.US keeps a dot as the decimal mark; distance 1.5 gives "1.50公里".
        return String.format(Locale.US, "%.2f公里", distance);
    }

    public String getStepTimeText() {
        return stepTime + "分钟";
    }

    public String getCalorieText() {
        return calorie + "千卡";
    }
}
