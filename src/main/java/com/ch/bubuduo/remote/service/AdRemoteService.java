/*
 * Retrofit interface for the ad slot list and the app config; getInstance asks NetConfig for an
 * implementation on every call.
 */
package com.ch.bubuduo.remote.service;

import com.android.base.net.NetConfig;
import com.ch.bubuduo.remote.model.VmAdInfo;
import com.ch.bubuduo.remote.model.VmConf;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;

public interface AdRemoteService {
    static AdRemoteService getInstance() {
        return NetConfig.create(AdRemoteService.class);
    }

    @GET("ad/infos")
    Observable<List<VmAdInfo>> fetchAdInfos();

    @GET("conf")
    Observable<VmConf> conf();
}
