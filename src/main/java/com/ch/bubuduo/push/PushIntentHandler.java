/*
 * Turns a push-click intent into a PageEvent on EventBus when its "url" extra is non-empty; a null
 * intent or a missing extra posts nothing.
 */
package com.ch.bubuduo.push;

import android.content.Intent;

import com.android.base.util.StringUtil;
import com.ch.bubuduo.helper.EventHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 推送点击：带url的intent发出页面事件
 */
public class PushIntentHandler {

    public static void handle(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra("url");
        if (StringUtil.isNotEmpty(url)) {
            EventBus.getDefault().post(new EventHelper.PageEvent(url));
        }
    }
}
