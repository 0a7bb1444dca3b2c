// Stand-in for WeChat sign-in (the WeChat app on the device).
package wechat;

import android.os.Handler;
import android.os.Looper;

public class WechatAuth {
    public static String account = "wx-user-1";

    public interface Callback {
        void onCode(String code);
    }

    public static void authorize(Callback cb) {
        new Handler(Looper.getMainLooper()).post(() -> cb.onCode("code-" + account));
    }
}
