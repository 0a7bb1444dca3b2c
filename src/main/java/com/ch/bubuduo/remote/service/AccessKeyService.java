/*
 * Singleton over a Retrofit interface for the access key, account and login endpoints. Each call
 * builds the Api through NetConfig and returns its Observable unchanged, except account, which
 * first stores the returned user id on the current user.
 */
package com.ch.bubuduo.remote.service;

import com.android.base.net.NetConfig;
import com.ch.bubuduo.application.App;
import com.ch.bubuduo.model.User;
import com.ch.bubuduo.remote.model.VmAccessKey;
import com.ch.bubuduo.remote.model.VmAccount;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 访问密钥、账户与登录接口
 */
public class AccessKeyService {
    private static final AccessKeyService INSTANCE = new AccessKeyService();

    interface Api {
        @POST("accessKey")
        Observable<VmAccessKey> fetchAccessKey();

        @GET("account")
        Observable<VmAccount> account();

        @FormUrlEncoded
        @POST("login")
        Observable<User> login(@Field("code") String code);
    }

    public static AccessKeyService getInstance() {
        return INSTANCE;
    }

    private Api api() {
        return NetConfig.create(Api.class);
    }

    public Observable<VmAccessKey> fetchAccessKey() {
        return api().fetchAccessKey();
    }

    // 账户里的用户id同步给当前用户（游客也有id）
    public Observable<VmAccount> account() {
        // setId also saves the user, so the id persists; this runs for every emitted account
        // before subscribers receive it.
        return api().account().doOnNext(account -> App.user().setId(account.userId));
    }

    public Observable<User> login(String code) {
        return api().login(code);
    }
}
