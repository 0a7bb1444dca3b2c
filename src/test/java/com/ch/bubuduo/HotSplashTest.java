/*
 * Checks the hot-start splash with the backend's hotTime set to 7. A 6-second pause starts
 * nothing, while a 7-second pause makes MainActivity start SplashHotActivity on resume. The splash
 * then holds one ad view and finishes by itself within 5 seconds.
 */
package com.ch.bubuduo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.android.base.helper.CacheHelper;
import com.ch.bubuduo.controller.MainActivity;
import com.ch.bubuduo.controller.ad.SplashHotActivity;
import com.ch.bubuduo.remote.model.VmAdConfig;
import com.ch.bubuduo.remote.model.VmConf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The hot-start splash ad shows after the backend's hotTime, not before, and closes itself. */
public class HotSplashTest extends AppTestCase {

    @Test
    public void splashAfterHotTimeOnly() {
        backend.hotTime = 7;
        MainActivity activity = startMain();
        // Waits until the configuration carries hotTime 7 and the ad config is cached, so the
        // pauses below run against the backend's values.
        waitFor(() -> VmConf.get().hotTime == 7 && CacheHelper.instance().get(VmAdConfig.class) != null);
        ShadowLooper looper = shadowOf(getMainLooper());
        controller.pause();
        looper.idleFor(Duration.ofSeconds(6));
        controller.resume();
        assertNull(shadowOf(activity).getNextStartedActivity());

        controller.pause();
        // A new pause idles for a full 7 seconds on its own, and the splash start appears on the
        // following resume.
        looper.idleFor(Duration.ofSeconds(7));
        controller.resume();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashHotActivity.class.getName(), intent.getComponent().getClassName());

        SplashHotActivity splash = Robolectric.buildActivity(SplashHotActivity.class, intent).setup().get();
        looper.idle();
        assertFalse(splash.isFinishing());
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        // The splash closes itself within 5 seconds without any tap.
        looper.idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
    }
}
