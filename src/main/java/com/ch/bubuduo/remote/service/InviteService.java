/*
 * Retrofit interface that binds an invite code, sent as a form field, and fetches invite share
 * info; getInstance asks NetConfig for an implementation on every call.
 */
package com.ch.bubuduo.remote.service;

import com.android.base.net.NetConfig;
import com.ch.bubuduo.remote.model.InviteMode;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface InviteService {
    static InviteService getInstance() {
        return NetConfig.create(InviteService.class);
    }

    // 绑定邀请人的邀请码，返回邀请人昵称
    @FormUrlEncoded
    @POST("invite/bind")
    Observable<String> bindInviteCode(@Field("code") String code);

    @GET("invite/info")
    Observable<InviteMode> inviteInfo();
}
