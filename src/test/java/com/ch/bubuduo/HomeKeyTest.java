/*
 * Checks that HomeKeyReceiver notifies listeners only for the "homekey" reason and only while
 * MainActivity is alive. A "lock" reason and a missing reason are ignored, and a removed listener
 * stops hearing. After the activity is destroyed, no listener hears the key.
 */
package com.ch.bubuduo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ch.bubuduo.application.App;
import com.ch.bubuduo.receiver.HomeKeyReceiver;

import org.junit.Test;

/** Home-key listeners hear the home key while MainActivity runs. */
public class HomeKeyTest extends AppTestCase {

    @Test
    public void listenersHearHomeKeyOnlyWhileMainRuns() {
        startMain();
        int[] heard = new int[2];
        HomeKeyReceiver.HomeKeyListener a = () -> heard[0]++, b = () -> heard[1]++;
        HomeKeyReceiver.addListener(a);
        HomeKeyReceiver.addListener(b);
        send("homekey");
        send("lock");
        send(null);
        assertArrayEquals(new int[]{1, 1}, heard);
        HomeKeyReceiver.removeListener(b);
        send("homekey");
        assertArrayEquals(new int[]{2, 1}, heard);
        controller.pause().stop().destroy();
        // Listener a is still registered at this point, so its count staying at 2 shows the
        // receiver stopped along with the activity.
        send("homekey");
        HomeKeyReceiver.removeListener(a);
        assertArrayEquals(new int[]{2, 1}, heard);
    }

    private static void send(String reason) {
        // The reason travels as an extra of a close-system-dialogs broadcast. Idling lets the
        // receiver run before the counts are read.
        App.instance().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        shadowOf(getMainLooper()).idle();
    }
}
