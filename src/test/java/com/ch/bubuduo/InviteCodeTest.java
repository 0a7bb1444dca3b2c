/*
 * Drives the invite-code page. open routes the invite URL through the task page's WebViewClient,
 * which must claim the URL and push InviteCodeController. submit types a code, taps submit and
 * waits for the expected toast. One test binds a valid code and sees the page close itself; the
 * other walks through the clear button and three rejections that keep the page open.
 */
package com.ch.bubuduo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.ch.bubuduo.application.App;
import com.ch.bubuduo.controller.InviteCodeController;
import com.ch.bubuduo.controller.MainActivity;
import com.ch.bubuduo.helper.UrlRouter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.Backend;

/** The invite-code page, opened from the task page's in-app link. */
public class InviteCodeTest extends AppTestCase {
    private View open(MainActivity a) {
        WebView web = a.findViewById(R.id.browser_js_web);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, UrlRouter.INVITE_CODE));
        return ((InviteCodeController) a.navigator.top()).getView();
    }

    private void submit(View page, String code, String toast) {
        ((EditText) page.findViewById(R.id.layout_invited_edittext)).setText(code);
        click(page, R.id.layout_invite_submit);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void validCodeBindsAndCloses() {
        MainActivity a = startMain();
        Backend.User friend = new Backend.User();
        friend.id = "7";
        friend.nickname = "friend";
        backend.usersByCode.put("F7", friend);
        // The backend maps code F7 to user 7, so success records "7" as the inviter of the current
        // session's user.
        submit(open(a), "F7", a.getString(R.string.invide_sucess));
        assertEquals("7", backend.usersByKey.get(App.session().getAccessKey()).inviter);
        // The page is still open after 1.9 seconds and gone by 2 seconds, so the close is delayed
        // by a time between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNotNull(a.navigator.top());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(a.navigator.top());
    }

    @Test
    public void errorsKeepThePage() {
        MainActivity a = startMain();
        View page = open(a);
        View clear = page.findViewById(R.id.layout_invited_delete);
        assertEquals(View.GONE, clear.getVisibility());
        ((EditText) page.findViewById(R.id.layout_invited_edittext)).setText("x");
        assertEquals(View.VISIBLE, clear.getVisibility());
        click(page, R.id.layout_invited_delete);
        assertEquals(View.GONE, clear.getVisibility());
        // An empty code gives exactly one toast in all.
        submit(page, "", a.getString(R.string.invide_code_needed));
        assertEquals(1, ShadowToast.shownToastCount());
        // Submitting the user's own code, and then an unknown code, each draws the backend's
        // message while the page stays.
        submit(page, backend.inviteCode(App.session().getAccessKey()), "不能填写自己的邀请码");
        submit(page, "NOPE", "邀请码不存在");
        assertNotNull(a.navigator.top());
        click(page, R.id.layout_invite_back);
        assertNull(a.navigator.top());
    }
}
