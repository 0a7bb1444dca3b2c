/*
 * Finds ad slots by position name in the VmAdConfig held by CacheHelper. It returns the first
 * entry whose pos matches, or null when no config is cached or nothing matches. The named helpers
 * cover fixed positions.
 */
package com.ch.bubuduo.helper;

import com.android.base.helper.CacheHelper;
import com.ch.bubuduo.application.App;
import com.ch.bubuduo.model.User;
import com.ch.bubuduo.remote.model.VmAdConfig;
import com.ch.bubuduo.remote.model.VmAdInfo;

/**
 * 当前用户与保存的广告位
 */
public class UserSession {

    public static VmAdInfo adInfo(String pos) {
        VmAdConfig config = CacheHelper.instance().get(VmAdConfig.class);
        if (config != null && config.result != null) {
            for (VmAdInfo info : config.result) {
                // Calling equals on the argument skips entries with a null pos, but the argument
                // itself must be non-null.
                if (pos.equals(info.pos)) {
                    return info;
                }
            }
        }
        return null;
    }

    public static VmAdInfo meAdInfo() {
        return adInfo("me");
    }

    public static VmAdInfo rewardAdInfo() {
        return adInfo("reward");
    }

    public static VmAdInfo doubleAdInfo() {
        return adInfo("double");
    }

    public static User getProfile() {
        return App.user();
    }
}
