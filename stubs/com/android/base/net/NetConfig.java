// Stand-in for the app's base library (not served): Retrofit services on the backend's base URL,
// results delivered on the main thread.
package com.android.base.net;

import com.ch.bubuduo.application.App;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetConfig {
    // The setting "api.base" points the app at the backend; by default one on this machine.
    private static String baseUrl = System.getProperty("api.base", "http://localhost:8080/");

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(chain -> {
        HttpUrl.Builder url = chain.request().url().newBuilder();
        for (Map.Entry<String, String> e : getCommonParams().entrySet()) {
            url.addQueryParameter(e.getKey(), e.getValue());
        }
        if (App.user().getToken() != null) {
            url.addQueryParameter("token", App.user().getToken());
        }
        return chain.proceed(chain.request().newBuilder().url(url.build()).build());
    }).build();

    private static final CallAdapter.Factory MAIN_THREAD = new CallAdapter.Factory() {
        private final CallAdapter.Factory io = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());

        @Override
        @SuppressWarnings("unchecked")
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            CallAdapter<Object, Object> adapter = (CallAdapter<Object, Object>) io.get(returnType, annotations, retrofit);
            return adapter == null ? null : new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return adapter.responseType();
                }

                @Override
                public Object adapt(Call<Object> call) {
                    return ((Observable<?>) adapter.adapt(call)).observeOn(AndroidSchedulers.mainThread());
                }
            };
        }
    };

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new LinkedHashMap<>();
        String accessKey = App.session().getAccessKey();
        params.put("accessKey", accessKey == null ? "" : accessKey);
        return params;
    }

    public static <T> T create(Class<T> service) {
        return new Retrofit.Builder().baseUrl(baseUrl).client(CLIENT)
                .addCallAdapterFactory(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(service);
    }
}
