/*
 * Posts one reminder notification per start and then stops itself. onStartCommand picks a text by
 * the day and builds a tap intent to MainActivity that carries the text's number. That same number
 * serves as the PendingIntent request code and as the notification id.
 */
package com.ch.bubuduo.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ch.bubuduo.R;
import com.ch.bubuduo.constant.NotificationTexts;
import com.ch.bubuduo.controller.MainActivity;

/**
 * 发出提醒通知，点击打开MainActivity并带上文案编号"notification"
 */
public class NotificationService extends Service {
    private static final String CHANNEL = "reminder";

    public static void start(Context context) {
        context.startService(new Intent(context, NotificationService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Days since the epoch, wrapped to a 1-based index. With 5 texts and day 19003, 19003 % 5
        // = 3 gives number 4; the next day gives 5, and the one after gives 1.
        int number = (int) (System.currentTimeMillis() / 86400000L % NotificationTexts.TEXTS.length) + 1;
        Intent open = new Intent(this, MainActivity.class).putExtra("notification", number);
        // The request code and id equal the number, so a second start on the same day replaces
        // that notification, and FLAG_UPDATE_CURRENT refreshes its extras.
        PendingIntent pending = PendingIntent.getActivity(this, number, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(number, new Notification.Builder(this, CHANNEL)
                .setSmallIcon(R.mipmap.default_avatar)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(NotificationTexts.TEXTS[number - 1])
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build());
        // Stops only if no later start has arrived. START_NOT_STICKY keeps the system from
        // restarting the service after a kill.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
