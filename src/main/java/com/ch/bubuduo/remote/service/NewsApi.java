/*
 * Retrofit interface that fetches news items for a channel, sending refresh as a query flag;
 * getInstance asks NetConfig for an implementation on every call.
 */
package com.ch.bubuduo.remote.service;

import com.android.base.net.NetConfig;
import com.ch.bubuduo.model.VmNews;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NewsApi {
    static NewsApi getInstance() {
        return NetConfig.create(NewsApi.class);
    }

    @GET("news")
    Observable<List<VmNews.NewsKH>> getNews(@Query("channelId") String channelId, @Query("refresh") boolean refresh);
}
