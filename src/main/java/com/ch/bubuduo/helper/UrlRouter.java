/*
 * Maps in-app links to pages: a URL starting with INVITE_CODE opens the invite code page from the
 * given page and returns true. Anything else, including null, returns false.
 */
package com.ch.bubuduo.helper;

import com.android.base.controller.BaseController;
import com.ch.bubuduo.controller.InviteCodeController;

/**
 * 应用内链接打开对应页面
 */
public class UrlRouter {
    public static final String INVITE_CODE = "bubuduo://invite_code";

    public static boolean route(BaseController from, String url) {
        if (url != null && url.startsWith(INVITE_CODE)) {
            from.open(InviteCodeController.newInstance());
            return true;
        }
        return false;
    }

    public static boolean isWebUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
