/*
 * Holds two lazily built OkHttp clients, one with 10 second and one with 3 second connect and read
 * timeouts, each in its own singleton. Both get the same setup: HttpDNS outside the test
 * environment, logging in debuggable builds, and a TimeoutInterceptor whose callback can be
 * swapped later. get sends plain async requests on a separate default client.
 */
package com.net.tools;

import com.zenvito.base.A;
import com.zenvito.utils.AppUtils;
import com.net.convert.LogInterceptor;
import com.net.convert.TimeoutInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 老地图项目okhttp封装配置类
 */

public class OkHttp3Creator {

    private static OkHttp3Creator instance;

    private static OkHttp3Creator instance3s;

    private OkHttpClient okHttpClient;

    private OkHttpClient downloadClient;

    private static final long timeout = 10*1000;

    private static final long timeout3s = 3*1000;

    private TimeoutInterceptor.Callback callback;

    private TimeoutInterceptor timeoutInterceptor;

    /**
     * Since instance3s is shared, each caller replaces the callback for every request on that
     * client.
     */
    public void setCallback(TimeoutInterceptor.Callback callback) {
        this.callback = callback;
        if (timeoutInterceptor != null) {
            timeoutInterceptor.setCallback(callback);
        }
    }

    private OkHttp3Creator(long timeout) {
        init(timeout);
    };

    public static OkHttp3Creator instance3s() {
        if (instance3s == null) {
            synchronized (OkHttp3Creator.class){
                if (instance3s == null) {
                    instance3s = new OkHttp3Creator(timeout3s);
                }
            }
        }
        return instance3s;
    }

    public static OkHttp3Creator instance() {
        if (instance == null) {
            synchronized (OkHttp3Creator.class) {
                if (instance == null) {
                    instance = new OkHttp3Creator(timeout);
                };
            }
        }
        return instance;
    }

    private OkHttpClient init(long timeout) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS);
        // Outside the test environment, LefuHttpDNS.init must have run first, since OkHttp's
        // builder rejects a null Dns.
        if (!"test".equalsIgnoreCase(A.ENVIRONMENT)) {
            builder.dns(LefuHttpDNS.getInstance());
        }
        if (AppUtils.isDebuggable()) {
            builder.addInterceptor(new LogInterceptor());
        }
        timeoutInterceptor = new TimeoutInterceptor();
        // The interceptor gets 3000 ms for both instances, whatever the client timeout.
        timeoutInterceptor.setTimeout(3*1000);
        // callback is still null during construction, so a real one only arrives through
        // setCallback.
        timeoutInterceptor.setCallback(callback);
        builder.addInterceptor(timeoutInterceptor);

        okHttpClient = builder.build();

        return okHttpClient;

    }

    public OkHttpClient getOkHttp3Client() {
        return okHttpClient;
    }

    public void get(String url, Callback responseCallback) {
        // Built once per creator with OkHttp defaults, so it skips the custom timeouts, DNS and
        // interceptors.
        if (downloadClient == null) {
            downloadClient = new OkHttpClient();
        }
        Request request = new Request.Builder().url(url).build();
        downloadClient.newCall(request).enqueue(responseCallback);
    }

}
