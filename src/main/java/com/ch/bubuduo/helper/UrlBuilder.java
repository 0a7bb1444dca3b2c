/*
 * Adds the user's token and id, the shared network parameters and a fixed package name to a URL.
 * buildApiUrl puts the configured base URL in front of a relative path, while buildUrl takes a
 * complete address as given.
 */
package com.ch.bubuduo.helper;

import com.android.base.helper.UrlParamsBuilder;
import com.android.base.net.NetConfig;
import com.ch.bubuduo.application.App;

/**
 * Url地址构建工具
 */
public class UrlBuilder {

    /**
     * 构建API地址
     */
    public static String buildApiUrl(String url) {
        return UrlParamsBuilder.of(NetConfig.getBaseUrl() + url)
                .addUserParams(App.user().getToken(), App.userId())
                .addParams(NetConfig.getCommonParams())
                .addPackageName("com.ch.bubuduofu")
                .build();
    }

    /**
     * 构建完整地址
     */
    public static String buildUrl(String url) {
        return UrlParamsBuilder.of(url)
                .addUserParams(App.user().getToken(), App.userId())
                .addParams(NetConfig.getCommonParams())
                .addPackageName("com.ch.bubuduofu")
                .build();
    }
}
