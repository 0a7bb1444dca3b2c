/*
 * Declares the Retrofit endpoints for task rewards. reportCalendarAdded posts with no body and
 * takes the raw reply as a String, claim posts the task id as a form field, and check sends it as
 * a query parameter.
 */
package com.ch.bubuduo.remote.service;

import com.android.base.net.NetConfig;
import com.ch.bubuduo.remote.model.VmResultInt;
import com.ch.bubuduo.remote.model.VmTaskResult;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TaskService {
    static TaskService getInstance() {
        return NetConfig.create(TaskService.class);
    }

    @POST("task/calendar")
    Observable<String> reportCalendarAdded();

    // 领取任务金币，返回金币数（已领过为0）
    @FormUrlEncoded
    @POST("task/claim")
    Observable<VmResultInt> claim(@Field("taskId") int taskId);

    @GET("task/check")
    Observable<VmTaskResult> check(@Query("taskId") int taskId);
}
