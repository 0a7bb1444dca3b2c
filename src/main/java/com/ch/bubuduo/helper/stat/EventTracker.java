/*
 * Records analytics calls as info log lines, one per call; for example, trackClick("home", "sign")
 * logs "click home sign". click is another name for trackClick.
 */
package com.ch.bubuduo.helper.stat;

import com.android.base.helper.Logger;

/**
 * 统计事件，写入日志
 */
public class EventTracker {

    public static void setProperty(String key, String value) {
        Logger.info("property " + key + "=" + value);
    }

    public static void trackEvent(String event, String element, String text) {
        Logger.info("event " + event + " " + element + " " + text);
    }

    public static void trackClick(String page, String element) {
        Logger.info("click " + page + " " + element);
    }

    public static void click(String page, String element) {
        trackClick(page, element);
    }

    public static void pageShow(String page) {
        Logger.info("page " + page);
    }
}
