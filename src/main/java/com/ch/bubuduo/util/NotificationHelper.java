/*
 * Reports whether the user allows this app's notifications, through NotificationManagerCompat.
 */
package com.ch.bubuduo.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationHelper {

    public static boolean isEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
