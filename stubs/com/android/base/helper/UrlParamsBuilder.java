// Stand-in for the app's base library (not served): adds query parameters to a url.
package com.android.base.helper;

import android.net.Uri;

import java.util.Map;

public class UrlParamsBuilder {
    private final Uri.Builder builder;

    private UrlParamsBuilder(String url) {
        builder = Uri.parse(url).buildUpon();
    }

    public static UrlParamsBuilder of(String url) {
        return new UrlParamsBuilder(url);
    }

    public UrlParamsBuilder addUserParams(String token, String userId) {
        builder.appendQueryParameter("token", token == null ? "" : token)
                .appendQueryParameter("userId", userId == null ? "" : userId);
        return this;
    }

    public UrlParamsBuilder addParams(Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return this;
    }

    public UrlParamsBuilder addPackageName(String packageName) {
        builder.appendQueryParameter("pkg", packageName);
        return this;
    }

    public String build() {
        return builder.build().toString();
    }
}
