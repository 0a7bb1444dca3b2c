/*
 * Covers WeChat sign-in from the Me page, with each test setting WechatAuth.account before the app
 * starts. signIn opens the Me tab, waits for the guest id, taps the nickname to open
 * WechatLoginController and taps login. Success closes that page and shows the new user's data. A
 * refusal leaves the user a guest.
 */
package com.ch.bubuduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ch.bubuduo.application.App;
import com.ch.bubuduo.controller.MainActivity;
import com.ch.bubuduo.controller.login.WechatLoginController;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Backend;
import wechat.WechatAuth;

/** WeChat sign-in from the Me page. */
public class LoginTest extends AppTestCase {

    private View signIn(MainActivity activity) {
        View root = activity.getWindow().getDecorView();
        click(root, R.id.tab_me);
        waitFor(() -> ((TextView) root.findViewById(R.id.id)).length() > 0);
        click(root, R.id.nickname);
        assertTrue(activity.navigator.top() instanceof WechatLoginController);
        click(root, R.id.login);
        return root;
    }

    @Test
    public void guestSignsInFromMePage() {
        WechatAuth.account = "new-user";
        MainActivity activity = startMain();
        View root = signIn(activity);
        waitFor(() -> activity.navigator.top() == null);
        // Takes the first user the backend holds by token.
        Backend.User u = backend.usersByToken.values().iterator().next();
        waitFor(() -> u.nickname.contentEquals(((TextView) root.findViewById(R.id.nickname)).getText()));
        assertEquals(u.id, ((TextView) root.findViewById(R.id.id)).getText().toString());
        String task = shadowOf((WebView) root.findViewById(R.id.browser_js_web)).getLastLoadedUrl();
        // The task page must have loaded again with the signed-in user's baseKey.
        assertTrue(task, task.contains("task.html") && task.contains("baseKey=" + u.baseKey));
        // isGuest stays false even after App.release().
        App.release();
        assertFalse(App.isGuest());
    }

    @Test
    public void refusalToastsAndStays() {
        WechatAuth.account = "refused";
        backend.refusedCodes.add("code-refused");
        MainActivity activity = startMain();
        signIn(activity);
        // The backend refuses the code "code-refused". Its message appears as a toast, and the
        // login page stays on top.
        waitFor(() -> "login refused".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.navigator.top() instanceof WechatLoginController);
        assertTrue(App.isGuest());
    }
}
