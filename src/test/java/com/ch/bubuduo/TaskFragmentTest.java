/*
 * Robolectric checks of the Task tab of MainActivity, a web page in the view browser_js_web run
 * against the test backend of AppTestCase. They cover the url the page is loaded with, which links
 * the WebViewClient takes over, and what its download listener does with apk and other links. They
 * also cover the reload after a login event, a double-reward ad that pays once, and the permission
 * reports sent when the tab is shown. task() reaches the TaskFragment through the navigator's root
 * page. ignoreBattery() changes the PowerManager shadow, which the fragment is expected to read
 * for its battery flag and url parameter.
 */
package com.ch.bubuduo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.PowerManager;
import android.webkit.*;

import com.android.base.helper.CacheHelper;
import com.android.base.helper.download.Downloader;
import com.ch.bubuduo.application.App;
import com.ch.bubuduo.controller.*;
import com.ch.bubuduo.controller.page.*;
import com.ch.bubuduo.helper.UrlRouter;
import com.ch.bubuduo.remote.model.VmAdConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.*;

import java.util.List;

/** The home page's Task tab. */
public class TaskFragmentTest extends AppTestCase {
    /**
     * Assumes the root page is a TaskPageFactory whose first child fragment is the TaskFragment;
     * the casts throw if that layout changes.
     */
    private static TaskFragment task(MainActivity a) {
        return (TaskFragment) ((TaskPageFactory) a.navigator.root()).getChildFragmentManager().getFragments().get(0);
    }

    /**
     * Marks the app as exempt from battery optimization in the PowerManager shadow. The tests
     * expect this to show as battery_is_open=1 in the url and to clear needBatteryCheck.
     */
    private static void ignoreBattery() {
        shadowOf(App.instance().getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(App.instance().getPackageName(), true);
    }

    @Test
    public void urlAndLinks() {
        // Called before startMain so that the first url is built with the exemption already in
        // place.
        ignoreBattery();
        MainActivity a = startMain();
        WebView web = a.findViewById(R.id.browser_js_web);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url.startsWith(backend.baseUrl() + "task.html") && url.contains("&notify_is_open=1&battery_is_open=1"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // An ordinary link stays in the web view (false), while the invite-code route is taken
        // over and opens InviteCodeController above the root page.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://x.test/"));
        assertTrue(client.shouldOverrideUrlLoading(web, UrlRouter.INVITE_CODE));
        assertTrue(a.navigator.top() instanceof InviteCodeController);
        String apk = backend.baseUrl() + "app.apk";
        // An apk link is downloaded. The wait ends once the file at Downloader's target for that
        // url holds 7 bytes, as many as the text "app.apk" has.
        shadowOf(web).getDownloadListener().onDownloadStart(apk, "", "", "", 0);
        waitFor(() -> Downloader.instance().target(apk).length() == "app.apk".length());
        // From here Robolectric throws when an activity is started for an intent that no activity
        // resolves, so the pdf link below must not end in such a start.
        shadowOf(a.getApplication()).checkActivities(true);
        shadowOf(web).getDownloadListener().onDownloadStart("http://x.test/a.pdf", "", "", "", 0);
        // The part after '#' in this event string is expected to come back as the baseKey
        // parameter of the reloaded task url.
        EventBus.getDefault().post("login_sucess#bk9");
        assertTrue(shadowOf(web).getLastLoadedUrl().matches(".*/task\\.html.*&baseKey=bk9&.*"));
    }

    @Test
    public void doubleRewardClaimsOnce() {
        MainActivity a = startMain();
        // The ad is only shown once the ad config has reached CacheHelper.
        waitFor(() -> CacheHelper.instance().get(VmAdConfig.class) != null);
        // Task 5 pays 30 gold in the test backend.
        backend.taskGold.put(5, 30);
        task(a).showDoubleRewardAd(5, 9);
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 1);
        assertEquals("+30 金币", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // 130 is the balance after one 30-gold credit, so a second claim would show as a higher
        // balance, along with a second dialog.
        assertEquals(130, backend.usersByKey.get(App.session().getAccessKey()).goldAmount);
    }

    @Test
    public void pageShowReportsPermissions() {
        MainActivity a = startMain();
        TaskFragment task = task(a);
        WebView web = a.findViewById(R.id.browser_js_web);
        // Takes the reload count before the click, so the check below can show that the click
        // reloaded the page.
        int reloads = shadowOf(web).getReloadInvocations();
        // Both checks are armed. Because the app is not yet exempt from battery optimization, only
        // the notify check is expected to clear on the first showing.
        task.needNotifyCheck = task.needBatteryCheck = true;
        click(web.getRootView(), R.id.tab_task);
        waitFor(() -> backend.permissionReports.size() == 1);
        assertTrue(task.needBatteryCheck && !task.needNotifyCheck && shadowOf(web).getReloadInvocations() > reloads);
        ignoreBattery();
        click(web.getRootView(), R.id.tab_task);
        waitFor(() -> backend.permissionReports.size() == 2);
        assertFalse(task.needBatteryCheck);
        // The first report, made when the notify flag cleared, has type "1"; the second, made when
        // the battery flag cleared, has type "2".
        assertEquals(List.of("1", "2"), backend.permissionReports.stream().map(p -> p.type()).toList());
    }
}
