/*
 * Builds a Retrofit with the JSON converter and the RxJava call adapter on top of one of the
 * shared OkHttp clients from OkHttp3Creator, then creates service proxies from it.
 */
package com.net.tools;

import com.net.http.JsonConverterFactory;
import com.net.convert.TimeoutInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * retrofit服务初始化封装类
 */

public class RetrofitCreator {

    private Retrofit retrofit;

    /**
     * Each call builds a new Retrofit but reuses the same 10 second client.
     */
    public static RetrofitCreator getDefaultRetrofitCreator(String baseUrl) {
        return new RetrofitCreator(OkHttp3Creator.instance().getOkHttp3Client(), baseUrl);
    }

    public static RetrofitCreator getTimeout3RetrofitCreator(String baseUrl, TimeoutInterceptor.Callback callback) {
        OkHttp3Creator creator = OkHttp3Creator.instance3s();
        // Sets the callback on the shared 3 second client, so it also applies to services built on
        // it earlier.
        creator.setCallback(callback);
        return new RetrofitCreator(creator.getOkHttp3Client(), baseUrl);
    }

    private RetrofitCreator(OkHttpClient okHttpClient, String baseUrl) {
        retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(new JsonConverterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient).build();

    }

    public <T> T getService(Class<T> service) {
        return retrofit.create(service);

    }
}
