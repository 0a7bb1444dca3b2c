/*
 * Wraps EventBus registration and defines the event used to open a page or a URL, such as after a
 * push click.
 */
package com.ch.bubuduo.helper;

import com.android.base.controller.Controller;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus注册与页面事件
 */
public class EventHelper {

    public static void register(Object subscriber) {
        // Checking first makes repeated register calls harmless, because EventBus throws when the
        // same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    // 显示页面，或打开url（推送点击）
    public static class PageEvent {
        /**
         * Exactly one of page and url is set, depending on which constructor was used; the other
         * stays null.
         */
        private Controller page;
        private String url;

        public PageEvent(Controller page) {
            this.page = page;
        }

        public PageEvent(String url) {
            this.url = url;
        }

        public Controller getPage() {
            return page;
        }

        public String getUrl() {
            return url;
        }
    }
}
