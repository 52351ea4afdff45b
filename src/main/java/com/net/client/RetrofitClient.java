/*
 * Wraps a Retrofit instance that builds service interfaces returning RxJava Observables with plain
 * string conversion, over one of the shared HttpManager clients.
 */
package com.net.client;

import com.net.http.TimeoutInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {

    private Retrofit retrofit;

    /**
     * Uses the shared 10-second client, with no timeout callback set here.
     */
    public static RetrofitClient create(String baseUrl) {
        return new RetrofitClient(HttpManager.getLongTimeoutInstance().getClient(), baseUrl);
    }

    /**
     * Uses the shared 3-second client; since that manager is shared, this callback replaces any
     * callback an earlier caller set, for all of its users.
     */
    public static RetrofitClient create(String baseUrl, TimeoutInterceptor.TimeoutCallback callback) {
        HttpManager manager = HttpManager.getShortTimeoutInstance();
        manager.setTimeoutCallback(callback);
        return new RetrofitClient(manager.getClient(), baseUrl);
    }

    private RetrofitClient(OkHttpClient client, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();
        this.retrofit = retrofit;
    }

    public <T> T createService(Class<T> clazz) {
        return retrofit.create(clazz);
    }


}
