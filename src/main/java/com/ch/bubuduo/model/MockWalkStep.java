package com.ch.bubuduo.model;

import com.android.base.helper.GsonHolder;
import com.android.base.helper.Pref;

/**
 * 使用时长记录：本次启动时间与累计时长，保存在Pref
 */
public class MockWalkStep {
    public long startTime;
    public long duration;

    public static MockWalkStep get() {
        MockWalkStep step = GsonHolder.get().fromJson(Pref.getString("mock_walk_step"), MockWalkStep.class);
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
        Pref.edit().putString("mock_walk_step", GsonHolder.get().toJson(this)).apply();
    }
}
