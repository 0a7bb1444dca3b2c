/*
 * Keeps a start time and a running total of duration in the cache. get returns the cached record
 * or a zeroed new one; markStart and addDuration change it only in memory until save is called.
 */
package com.ch.bubuduo.model;

import com.android.base.helper.CacheHelper;

/**
 * 使用时长记录：本次启动时间与累计时长，保存在本地缓存
 */
public class MockWalkStep {
    public long startTime;
    public long duration;

    public static MockWalkStep get() {
        MockWalkStep step = CacheHelper.instance().get(MockWalkStep.class);
        return step == null ? new MockWalkStep() : step;
    }

    public MockWalkStep markStart() {
        startTime = System.currentTimeMillis();
        return this;
    }

    public MockWalkStep addDuration(long millis) {
        duration += millis;
        return this;
    }

    public void save() {
        CacheHelper.instance().save(this);
    }
}
