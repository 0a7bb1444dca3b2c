/*
 * Tests share cards. bridge sends a callShareChannel message through the task page's web view.
 * sent waits for the resulting ACTION_SEND, checks that it targets WeChat's image-share screen and
 * decodes the attached image from its content URI. Native graphics mode lets the test read the
 * card's pixels.
 */
package com.ch.bubuduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.android.base.controller.BaseFragment;
import com.android.base.jsbridge.origin.BridgeWebViewNative;
import com.ch.bubuduo.controller.MainActivity;
import com.ch.bubuduo.controller.page.TaskPageFactory;
import com.ch.bubuduo.helper.ShareHelper;
import com.ch.bubuduo.remote.model.ShareInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Share cards sent to WeChat and QQ. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends AppTestCase {

    private static void bridge(View root, String channel) {
        ((BridgeWebViewNative) root.findViewById(R.id.browser_js_web)).send("{\"func\":\"callShareChannel\",\"params\":"
                + "{\"channel\":\"" + channel + "\",\"imgUrl\":\"\",\"shareUrl\":\"http://x/\"}}", "c");
    }

    private static Bitmap sent(MainActivity activity) throws Exception {
        Intent[] out = new Intent[1];
        waitFor(() -> (out[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, out[0].getAction());
        assertEquals("com.tencent.mm/.ui.tools.ShareImgUI", out[0].getComponent().flattenToShortString());
        Bitmap card = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(out[0].getParcelableExtra(Intent.EXTRA_STREAM)));
        // The area check accepts 375×667 in either orientation.
        assertEquals(375 * 667, card.getWidth() * card.getHeight());
        return card;
    }

    private static void assertColor(int rgb, int pixel) {
        // Compares blue, green and red in turn (bits 0–7, 8–15 and 16–23), each within 2, and
        // ignores alpha.
        for (int s = 0; s < 24; s += 8) assertEquals(rgb >> s & 255, pixel >> s & 255, 2);
    }

    @Test
    public void sharesACardToWechat() throws Exception {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Registers WeChat's package so the app finds WeChat installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        MainActivity activity = startMain();
        View root = activity.getWindow().getDecorView();
        bridge(root, "wechat");
        sent(activity);
        // Points every user's avatar at the backend's image, so the second card draws it.
        backend.usersByKey.values().forEach(u -> u.avatar = backend.baseUrl() + "img/avatar.png");
        click(root, R.id.tab_me);
        click(root, R.id.wx);
        Bitmap card = sent(activity);
        // The background pixel and the avatar pixel must match the backend's colors.
        assertColor(backend.bgColor, card.getPixel(5, 600));
        assertColor(backend.avatarColor, card.getPixel(55, 45));
    }

    @Test
    public void leavingBeforeTheCardIsReadySendsNothing() {
        MainActivity activity = startMain();
        // The first child fragment of the task page serves as the share host.
        BaseFragment page = (BaseFragment) ((TaskPageFactory) activity.navigator.root()).getChildFragmentManager().getFragments().get(0);
        // The activity is destroyed before loadAvatarAndShare runs, and the test expects no share
        // activity to start.
        controller.pause().stop().destroy();
        ShareInfo info = new ShareInfo();
        info.shareH5 = "http://x/";
        ShareHelper.loadAvatarAndShare(page, info, 1, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void qqNotInstalledOnlyToasts() {
        MainActivity activity = startMain();
        bridge(activity.getWindow().getDecorView(), "qq");
        // Without QQ installed, the share only shows a toast.
        waitFor(() -> "未安装QQ".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
