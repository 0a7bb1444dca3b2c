/*
 * Sends JS bridge messages to the task page's BridgeWebViewNative as if from its web content and
 * checks the effects: pages pushed on the navigator, the calendar permission flow of open-sign,
 * and reward dialogs. send wraps a func name and raw params into the bridge's JSON with callback
 * id cb1 and idles the main looper. It returns the last JavaScript the web view ran, which holds
 * the reply to cb1.
 */
package com.ch.bubuduo;

import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.android.base.helper.CacheHelper;
import com.android.base.jsbridge.origin.BridgeWebViewNative;
import com.ch.bubuduo.browser.WebUrlBuilder;
import com.ch.bubuduo.controller.MainActivity;
import com.ch.bubuduo.controller.login.WechatLoginController;
import com.ch.bubuduo.remote.model.VmAdConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Messages that the task page's web content sends through the JS bridge. */
public class JsBridgeTest extends AppTestCase {
    private BridgeWebViewNative web;

    private MainActivity start() {
        MainActivity a = startMain();
        web = a.findViewById(R.id.browser_js_web);
        return a;
    }

    private String send(String func, String params) {
        web.send("{\"func\":\"" + func + "\",\"params\":{" + params + "}}", "cb1");
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    private static String dialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void pageOpeningFuncs() {
        MainActivity a = start();
        // A malformed message, an unknown func and a share call without params must not open any
        // page.
        web.send("{oops", "cb1");
        send("nope", "");
        send("callShareChannel", "");
        assertNull(a.navigator.top());
        send("open-web", "\"url\":\"http://x.test/a\"");
        assertEquals("http://x.test/a", ((WebUrlBuilder) a.navigator.top()).getUrl());
        send("wechatlogin", "");
        assertTrue(a.navigator.top() instanceof WechatLoginController);
    }

    @Test
    public void openSignToggles() {
        MainActivity a = start();
        String[] cal = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        send("open-sign", "\"taskId\":\"1\"");
        // Code 3001 is the first calendar request. Denying both permissions toasts the settings
        // hint and asks again with code 3002.
        a.onRequestPermissionsResult(3001, cal, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals("请在设置中打开淘新闻日历的权限后再添加日程", ShadowToast.getTextOfLatestToast());
        assertEquals(3002, shadowOf(a).getLastRequestedPermission().requestCode);
        int reloads = shadowOf(web).getReloadInvocations();
        shadowOf(a.getApplication()).grantPermissions(cal);
        // Granting on 3002 answers "true" to cb1 and later reloads the web view. A second
        // open-sign then answers "false", and the backend has counted exactly one calendar report.
        a.onRequestPermissionsResult(3002, cal, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().endsWith("(\"cb1\",\"true\")"));
        waitFor(() -> shadowOf(web).getReloadInvocations() > reloads);
        assertTrue(send("open-sign", "\"taskId\":\"1\"").endsWith("(\"cb1\",\"false\")"));
        assertEquals(1, backend.calendarReports);
    }

    @Test
    public void rewardFuncs() {
        start();
        // The test waits for the ad config before sending the reward funcs. Each func's gold, and
        // nativeSign's day, appear in the latest dialog's message.
        waitFor(() -> CacheHelper.instance().get(VmAdConfig.class) != null);
        send("taskOverlayComplete", "\"gold\":\"30\",\"doubleReward\":\"0\"");
        assertEquals("+30 金币", dialog());
        send("nativeSign", "\"gold\":\"20\",\"day\":\"3\"");
        assertEquals("第3天签到 +20 金币", dialog());
        send("clickSecond", "\"gold\":\"15\"");
        assertEquals("+15 金币", dialog());
    }
}
