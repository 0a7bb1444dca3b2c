/*
 * Tests the Me tab. showMe starts the app, opens the tab, finds the session's user in the backend
 * and waits until the tab shows that user's id. Values are then changed on the backend and the tab
 * is reopened to see them refresh. The links must open the mall and settings pages.
 */
package com.ch.bubuduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.ch.bubuduo.application.App;
import com.ch.bubuduo.browser.WebUrlBuilder;
import com.ch.bubuduo.controller.MainActivity;
import com.ch.bubuduo.controller.settings.SettingsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/** The home page's Me tab. */
public class MeFragmentTest extends AppTestCase {
    private MainActivity activity;
    private View root;
    private Backend.User user;

    private void showMe() {
        activity = startMain();
        root = activity.getWindow().getDecorView();
        click(root, R.id.tab_me);
        user = backend.usersByKey.get(App.session().getAccessKey());
        waitFor(() -> user.id.equals(text(R.id.id)));
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAccount() {
        showMe();
        // A new user shows an empty nickname, today's coins starting with 0 and a balance starting
        // with 100.
        assertTrue(text(R.id.nickname).isEmpty() && text(R.id.coins).startsWith("0") && text(R.id.my_coins).startsWith("100"));
        user.todayAmount = 7;
        user.goldAmount = 321;
        // Clicking the tab again reloads the account and picks up the values set on the backend.
        click(root, R.id.tab_me);
        waitFor(() -> text(R.id.coins).startsWith("7") && text(R.id.my_coins).startsWith("321"));
        SwipeRefreshLayout swipe = root.findViewById(R.id.home_me_swipe);
        // With the backend stopped the reload fails, yet the swipe spinner must still stop.
        backend.stop();
        click(root, R.id.tab_me);
        waitFor(() -> !swipe.isRefreshing());
    }

    @Test
    public void linksAndCopy() {
        showMe();
        click(root, R.id.copy);
        assertEquals(user.id, activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        click(root, R.id.withdraw);
        String url = ((WebUrlBuilder) activity.navigator.top()).getUrl();
        // The withdraw link opens mall.html on the backend's URL, carrying the user id and the
        // package name.
        assertTrue(url.startsWith(backend.baseUrl() + "mall.html?") && url.contains("userId=" + user.id)
                && url.contains("pkg=com.ch.bubuduofu"));
        activity.onBackPressed();
        click(root, R.id.settings);
        assertTrue(activity.navigator.top() instanceof SettingsFragment);
        click(root, R.id.back);
        assertNull(activity.navigator.top());
    }
}
