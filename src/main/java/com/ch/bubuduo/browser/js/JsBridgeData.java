/*
 * Carries one call from a web page to native code: parse turns a JSON message into an instance
 * whose func names the action and whose params map holds its arguments, and handle dispatches on
 * func against the hosting controller. The reward, ad and native sign actions only run when that
 * controller is a TaskFragment, while opening pages, WeChat login and sharing work with any
 * BaseController. Of all the actions, only open-sign sends a result back to the page through the
 * JsCallback.
 */
package com.ch.bubuduo.browser.js;

import android.text.TextUtils;

import com.android.base.controller.BaseController;
import com.android.base.helper.GsonHolder;
import com.android.base.helper.Logger;
import com.android.base.helper.ToastHelper;
import com.android.base.jsbridge.JsCallback;
import com.android.base.net.exception.ApiException;
import com.android.base.permission.PermissionHelper;
import com.android.base.permission.PermissionListener;
import com.android.base.proguard.Keep;
import com.android.base.util.StringUtil;
import com.ch.bubuduo.browser.WebUrlBuilder;
import com.ch.bubuduo.controller.login.WechatLoginController;
import com.ch.bubuduo.controller.page.TaskFragment;
import com.ch.bubuduo.helper.FeatureGate;
import com.ch.bubuduo.helper.ShareHelper;
import com.ch.bubuduo.helper.UserSession;
import com.ch.bubuduo.remote.callback.ApiCallback;
import com.ch.bubuduo.remote.service.TaskService;
import com.ch.bubuduo.widget.sign.SignTask;

import java.util.Map;

/**
 * Gson fills func, path and params by field name, including the private map; an instance created
 * without JSON has all three null.
 */
public class JsBridgeData implements Keep {
    public String func;
    public String path;
    private Map<String, Object> params;

    /**
     * Returns null both when the message had no params object and when the key is absent. Params
     * are a Map<String, Object>, so Gson stores JSON numbers as Double; every caller here casts to
     * String, so numeric arguments must arrive as JSON strings.
     */
    public Object getParam(String key) {
        if (params != null)
            return params.get(key);
        return null;
    }

    public <F extends BaseController> void handle(
            final F fragment, final JsCallback callback, JsBridgeData arg) {

        // A message that failed to parse has a null func, so it stops here without touching the
        // controller.
        if (StringUtil.isEmpty(func))
            return;

        switch (func) {
            case "open-web":
                fragment.open(WebUrlBuilder.build((String) getParam("url")));
                break;

            case "open-sign":
                final String taskId = (String) getParam("taskId");

                // Everything below runs only after the permission request is answered; the case
                // itself returns at once.
                PermissionHelper.request(fragment.getHostActivity(), new PermissionListener() {

                    @Override
                    public void onDenied(boolean jumpToSetting, boolean resumeFromSetting) {
                        // Only a plain denial, neither sent to settings nor returning from them,
                        // shows the toast and asks again with request code 3002; other denials end
                        // silently.
                        if (!jumpToSetting && !resumeFromSetting) {
                            ToastHelper.show("请在设置中打开淘新闻日历的权限后再添加日程");

                            PermissionHelper.requestAgain(fragment.getHostActivity(), 3002, this);
                        }
                    }

                    @Override
                    public void onGranted() {
                        // Works as a toggle: if the sign reminder gate is off it is turned on and
                        // the page gets "true", otherwise it is removed and the page gets "false".
                        if (!FeatureGate.contains(FeatureGate.SIGN_REMINDER)) {
                            FeatureGate.add();

                            callback.onCallBack("true");

                            if (fragment instanceof TaskFragment) {
                                // The page reloads whether the report succeeds or fails, so it
                                // reflects the new reminder state either way.
                                TaskService.getInstance().reportCalendarAdded().subscribe(new ApiCallback<String>(null) {
                                    @Override
                                    public void onSuccess(String data) {
                                        ((TaskFragment) fragment).reloadPage();
                                    }

                                    @Override
                                    public void onFailure(ApiException error) {
                                        super.onFailure(error);
                                        ((TaskFragment) fragment).reloadPage();
                                    }
                                });
                            }
                        } else {
                            FeatureGate.remove(FeatureGate.SIGN_REMINDER);
                            callback.onCallBack("false");
                        }
                    }
                });
                break;

            case "clickSecond":
                if (fragment instanceof TaskFragment) {
                    try {
                        // A missing or non-numeric gold throws inside the try and is only printed,
                        // so no ad is shown.
                        String gold = (String) getParam("gold");
                        ((TaskFragment) fragment).showRewardAd(Integer.parseInt(gold));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case "taskOverlayComplete":
                if (fragment instanceof TaskFragment) {
                    String gold = (String) getParam("gold");
                    String doubleReward = (String) getParam("doubleReward");
                    if (!TextUtils.isEmpty(gold)) {
                        try {
                            int num = Integer.parseInt(gold);
                            // Only the exact string "0" picks showAd; a missing doubleReward or
                            // any other value, such as "1", goes to showSignAd with true.
                            if ("0".equals(doubleReward)) {
                                ((TaskFragment) fragment).showAd(fragment, num);
                            } else {
                                ((TaskFragment) fragment).showSignAd(num, true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            case "wechatlogin":
                fragment.open(WechatLoginController.newInstance());
                break;

            case "callShareChannel":
                String imgUrl = (String) getParam("imgUrl");
                String shareUrl = (String) getParam("shareUrl");
                String shareChannel = (String) getParam("channel");
                // Without a channel nothing is shared; imgUrl and shareUrl may be null and are
                // passed on as they are.
                if (shareChannel == null)
                    break;
                // Only these four channel names reach ShareHelper; any other value is dropped
                // without notice.
                switch (shareChannel) {
                    case "wechat":
                    case "moment":
                    case "qq":
                    case "qzone":
                        ShareHelper.shareToPlatform(fragment, shareChannel, imgUrl, shareUrl);
                        break;
                    default:
                        break;
                }

                break;

            case "nativeSign":
                if (fragment instanceof TaskFragment) {
                    String gold = (String) getParam("gold");
                    String day = (String) getParam("day");
                    // Only gold is checked for emptiness; a missing day makes Integer.parseInt
                    // throw, which is caught and printed, so no SignTask is created.
                    if (!TextUtils.isEmpty(gold)) {
                        try {
                            new SignTask(fragment, Integer.parseInt(gold), Integer.parseInt(day), UserSession.getProfile());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Malformed JSON is logged and replaced by an empty instance, which handle then ignores
     * because its func is null.
     */
    public static JsBridgeData parse(String json) {
        JsBridgeData data;

        try {
            data = GsonHolder.get()
                    .fromJson(json, JsBridgeData.class);
        } catch (Exception e) {
            Logger.error("" + e.toString());
            data = new JsBridgeData();
        }

        return data;
    }
}
