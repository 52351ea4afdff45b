/*
 * Builds the Retrofit ReportApi used for report uploads. It sets up an OkHttp client with
 * 15-second timeouts and, when one can be made, an SSL socket factory, then wraps it with the base
 * URL, an RxJava 2 adapter and two converters. Each createApi call builds a new client, which is
 * why ReportClient caches the result.
 */
package com.fenlazo.sdk.mix.net;

import com.fenlazo.sdk.mix.log.Logger;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class ApiFactory {

    public static ReportApi createApi(){
        ApiFactory apiFactory = new ApiFactory();
        return apiFactory.createRetrofit().create(ReportApi.class);
    }

    public final SSLSocketFactory createSocketFactory(){
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // null trust managers: the platform's default certificate checks apply
            sslContext.init(null, null,
                    new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            Logger.warnIfEnabledWithThrowable("FenlazoNet","create factory error!",e);
            // A null result makes createClient keep OkHttp's default socket factory.
            return null;
        }
    }

    public final Retrofit createRetrofit() {
        OkHttpClient client = createClient();
        // createAsync runs calls through OkHttp's asynchronous dispatch. Scalars is listed first,
        // so String responses are read as plain text, and Gson takes the remaining types, such as
        // the Object body of postBody.
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public final OkHttpClient createClient(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(15L, TimeUnit.SECONDS);
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        SSLSocketFactory socketFactory = createSocketFactory();
        if(socketFactory!=null) {
            builder.sslSocketFactory(socketFactory);
        }
        return builder.build();
    }

    public final String getBaseUrl(){
        // ReportClient passes absolute URLs through @Url, and these override this base.
        return "https://reports.example/";
    }
}
