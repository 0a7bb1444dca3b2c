/*
 * Wraps a feed ad request for a fixed source and type: create sets both, onFail stores the failure
 * callback, and load passes them with the slot id to FeedAdLoader, which fills the container.
 */
package com.ch.bubuduo.controller.ad.feed;

import android.content.Context;
import android.view.ViewGroup;

import com.android.base.callback.Callback;
import com.ch.bubuduo.helper.ad.FeedAdLoader;

/**
 * 第三方渠道的信息流广告
 */
public class ThreeWrapper {
    private final String source;
    private final int type;
    /**
     * May stay null; onFail must come before load, because load hands over the value held at that
     * moment.
     */
    private Callback fail;

    private ThreeWrapper(String source, int type) {
        this.source = source;
        this.type = type;
    }

    public static ThreeWrapper create(String source, int type) {
        return new ThreeWrapper(source, type);
    }

    public ThreeWrapper onFail(Callback fail) {
        this.fail = fail;
        return this;
    }

    public void load(ViewGroup container, Context context, String posId) {
        FeedAdLoader.create(null, posId, type, source).onFail(fail).into(container);
    }
}
