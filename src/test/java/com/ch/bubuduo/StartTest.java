/*
 * Tests how MainActivity starts and handles back. The first start registers one backend user and
 * caches its key, the ad config and an open count; the second start reuses the key. The back test
 * first closes a page, then needs two presses to exit.
 */
package com.ch.bubuduo;

import static org.junit.Assert.*;

import android.view.View;

import com.android.base.helper.CacheHelper;
import com.android.base.helper.Pref;
import com.android.base.helper.TimeRecorder;
import com.ch.bubuduo.application.App;
import com.ch.bubuduo.controller.MainActivity;
import com.ch.bubuduo.controller.settings.SettingsFragment;
import com.ch.bubuduo.model.MockWalkStep;
import com.ch.bubuduo.remote.model.VmAdConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** First and second start of MainActivity, and back. */
public class StartTest extends AppTestCase {

    @Test
    public void firstStartFetchesKeyAndAdsSecondReusesKey() {
        MainActivity first = startMain();
        String key = App.session().getAccessKey();
        assertEquals(1, backend.usersByKey.size());
        assertTrue(backend.usersByKey.containsKey(key));
        assertTrue(first.findViewById(R.id.tab_task).isSelected());
        waitFor(() -> CacheHelper.instance().get(VmAdConfig.class) != null);
        assertEquals(backend.ads.size(), CacheHelper.instance().get(VmAdConfig.class).result.size());
        // open_times counts starts in preferences: 1 now, and 2 after the second start.
        assertEquals(1, Pref.getInt("open_times"));
        long open = System.currentTimeMillis() - TimeRecorder.launchTime;
        controller.pause().stop().destroy();
        // MockWalkStep's duration must cover at least the time the app was open since launch,
        // measured just before destroy.
        assertTrue(MockWalkStep.get().duration >= open);

        startMain();
        assertEquals(key, App.session().getAccessKey());
        assertEquals(1, backend.usersByKey.size());
        assertEquals(2, Pref.getInt("open_times"));
    }

    @Test
    public void backClosesPageThenAsksTwiceToExit() {
        MainActivity activity = startMain();
        // Zero keeps any earlier press from counting as the first press of the pair.
        MainActivity.lastBackPressTime = 0;
        View root = activity.getWindow().getDecorView();
        click(root, R.id.tab_me);
        click(root, R.id.settings);
        assertTrue(activity.navigator.top() instanceof SettingsFragment);
        activity.onBackPressed();
        assertNull(activity.navigator.top());
        assertNull(ShadowToast.getTextOfLatestToast());

        // With no page open, the first press only shows a toast and the second finishes the
        // activity.
        activity.onBackPressed();
        assertEquals("再按一次返回退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
