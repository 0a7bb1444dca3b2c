/*
 * Loads one feed ad for a slot id into a container: create keeps only the slot id, onFail may set
 * a failure callback, and into starts the request with the container's context.
 */
package com.ch.bubuduo.helper.ad;

import android.view.View;
import android.view.ViewGroup;

import com.android.base.callback.Callback;
import com.android.base.controller.BaseController;

import adnet.AdNetwork;

/**
 * 信息流广告：加载到容器中，失败时回调onFail
 */
public class FeedAdLoader {
    private final String posId;
    private Callback fail;

    private FeedAdLoader(String posId) {
        this.posId = posId;
    }

    public static FeedAdLoader create(BaseController page, String posId, int type, String source) {
        return new FeedAdLoader(posId);
    }

    public FeedAdLoader into(ViewGroup container) {
        AdNetwork.load(container.getContext(), posId, new AdNetwork.Listener() {
            @Override
            public void onLoaded(View ad) {
                // Clearing first leaves a single ad in the container even if into runs on it
                // again.
                container.removeAllViews();
                container.addView(ad);
            }

            @Override
            public void onFailed(String error) {
                // fail is read when the failure arrives, so a callback set by onFail after into
                // still applies.
                if (fail != null) {
                    fail.back();
                }
            }
        });
        return this;
    }

    public FeedAdLoader onFail(Callback fail) {
        this.fail = fail;
        return this;
    }
}
