/*
 * Builds and hands out OkHttp clients from two lazily created shared managers, one with 3-second
 * and one with 10-second connect and read timeouts. Each manager owns a client that uses no proxy
 * and carries a TimeoutInterceptor whose threshold is fixed at the short timeout.
 * setTimeoutCallback passes a callback to that interceptor after the client is built. enqueue
 * sends a bare GET through a separate default OkHttpClient, made on first use, that has none of
 * these settings.
 */
package com.net.client;

import com.zenvito.utils.AppUtils;
import com.net.convert.LogInterceptor;
import com.net.http.TimeoutInterceptor;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * OkHttp3 client
 */
public class HttpManager {

    /**
     * 请求超时毫秒
     */
    private static final long SHORT_TIMEOUT_MS = 3000;

    /**
     * The interceptor threshold stays at SHORT_TIMEOUT_MS on this client too, so calls slower than
     * 3000 ms are reported even when they finish within 10000 ms.
     */
    private static final long LONG_TIMEOUT_MS = 10000;

    private OkHttpClient client;

    private OkHttpClient plainClient;

    private static HttpManager longTimeoutInstance;
    private static HttpManager shortTimeoutInstance;

    /**
     * Null while the constructor runs createClient, so a callback takes effect only through
     * setTimeoutCallback.
     */
    private TimeoutInterceptor.TimeoutCallback timeoutCallback;

    private TimeoutInterceptor timeoutInterceptor;

    public void setTimeoutCallback(TimeoutInterceptor.TimeoutCallback timeoutCallback) {
        this.timeoutCallback = timeoutCallback;
        // the client is already built, so pass the callback on to its interceptor
        if (timeoutInterceptor != null) {
            timeoutInterceptor.setTimeoutCallback(timeoutCallback);
        }
    }

    private HttpManager(long timeout) {
        this.client = createClient(timeout);
    }

    /**
     * Both getters create their instance at most once, checking again under the same class lock.
     */
    public static HttpManager getShortTimeoutInstance() {
        if (shortTimeoutInstance == null) {
            synchronized (HttpManager.class) {
                if (shortTimeoutInstance == null)
                    shortTimeoutInstance = new HttpManager(SHORT_TIMEOUT_MS);
            }
        }
        return shortTimeoutInstance;
    }

    public static HttpManager getLongTimeoutInstance() {
        if (longTimeoutInstance == null) {
            synchronized (HttpManager.class) {
                if (longTimeoutInstance == null)
                    longTimeoutInstance = new HttpManager(LONG_TIMEOUT_MS);
            }
        }
        return longTimeoutInstance;
    }

    private OkHttpClient createClient(long timeout) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .proxy(Proxy.NO_PROXY);

        "test".equalsIgnoreCase("prod");
        // Logging runs before the timeout interceptor, since OkHttp runs application interceptors
        // in the order they were added.
        if (AppUtils.isDebuggable()) {
            builder.addInterceptor(new LogInterceptor());
        }

        timeoutInterceptor = new TimeoutInterceptor();
        timeoutInterceptor.setTimeout(SHORT_TIMEOUT_MS);
        timeoutInterceptor.setTimeoutCallback(timeoutCallback);
        builder.addInterceptor(timeoutInterceptor);

        this.client = builder.build();

        return this.client;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * responseCallback runs on an OkHttp worker thread, not on the caller's thread.
     */
    public void enqueue(String url, Callback responseCallback) {
        if (plainClient == null) {
            plainClient = new OkHttpClient();
        }

        Request request = new Request.Builder()
                .url(url).build();
        plainClient.newCall(request).enqueue(responseCallback);
    }

}
