/*
 * Opens the URL from a page event. With no page given it uses the current activity's root page. It
 * tries in-app routing first and falls back to opening a browser page for any URL that UrlRouter
 * does not take.
 */
package com.ch.bubuduo.helper;

import com.android.base.controller.BaseActivity;
import com.android.base.controller.BaseController;
import com.android.base.util.StringUtil;
import com.ch.bubuduo.browser.WebUrlBuilder;

/**
 * 在当前页面（没有子页面时为首页）上打开页面事件的url
 */
public class PageEventRouter {

    public static boolean canHandle(String url) {
        // Only non-empty URLs are handled; null and "" are refused.
        return StringUtil.isNotEmpty(url);
    }

    public static void handle(BaseController page, String url) {
        if (page == null) {
            page = (BaseController) BaseActivity.current.navigator.root();
        }
        if (!UrlRouter.route(page, url)) {
            page.open(WebUrlBuilder.create(url));
        }
    }
}
