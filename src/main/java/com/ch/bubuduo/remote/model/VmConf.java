/*
 * Process-wide config holder; until set is called, get returns a default instance whose hotTime is
 * 0.
 */
package com.ch.bubuduo.remote.model;

/**
 * 应用配置，未加载时为默认值
 */
public class VmConf {
    private static VmConf current = new VmConf();
    public int hotTime;

    public static VmConf get() {
        return current;
    }

    public static void set(VmConf conf) {
        current = conf;
    }
}
