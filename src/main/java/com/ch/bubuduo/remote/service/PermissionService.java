/*
 * Declares the Retrofit endpoint that reports a permission event to the server as a form field.
 * getInstance builds the proxy through NetConfig, so the call goes to its configured base URL.
 */
package com.ch.bubuduo.remote.service;

import com.android.base.net.NetConfig;
import com.ch.bubuduo.remote.model.VmResultBoolean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PermissionService {
    static PermissionService getInstance() {
        return NetConfig.create(PermissionService.class);
    }

    // type：1 通知，2 电池优化
    @FormUrlEncoded
    @POST("permission/report")
    Observable<VmResultBoolean> report(@Field("type") int type);
}
