/*
 * Tests the two ways into MainActivity from outside: a reminder notification and a push intent
 * with a url extra.
 */
package com.ch.bubuduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ch.bubuduo.browser.WebUrlBuilder;
import com.ch.bubuduo.constant.NotificationTexts;
import com.ch.bubuduo.controller.MainActivity;
import com.ch.bubuduo.service.NotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Reminder notifications and push links, from MainActivity. */
public class NotificationTest extends AppTestCase {

    @Test
    public void reminderTapTracksItsText() {
        MainActivity activity = startMain();
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        // The service intent MainActivity started is run once by hand to post a reminder.
        Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // The tap intent's "notification" number picks the shown text, counted from 1.
        int number = tap.getIntExtra("notification", 0);
        String text = NotificationTexts.TEXTS[number - 1];
        assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        ShadowLog.clear();
        // Delivering the tap intent to the activity must log an event message ending with that
        // text.
        controller.newIntent(tap);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("event") && l.msg.endsWith(text)));
    }

    @Test
    public void pushUrlOpensBrowserOverHome() {
        MainActivity activity = startMain();
        // A url extra opens a browser page over the home page, and back closes it again.
        controller.newIntent(new Intent().putExtra("url", "https://example.com/push"));
        waitFor(() -> activity.navigator.top() != null);
        assertEquals("https://example.com/push", ((WebUrlBuilder) activity.navigator.top()).getUrl());
        activity.onBackPressed();
        assertNull(activity.navigator.top());
    }
}
