/*
 * OkHttp interceptor that times each call and reports it through TimeoutCallback when it took
 * longer than the threshold. The measured time covers getting the response headers, not reading
 * the body, which is then read fully into memory.
 */
package com.net.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Log or request TimeoutInterceptor
 */
public class TimeoutInterceptor implements Interceptor {
    private static final String TAG = "OkHttp";
    private long timeout;
    private TimeoutCallback callback;

    public interface TimeoutCallback {
        void timeoutCallback(String url, long timeout);
    }

    public void setTimeoutCallback(TimeoutCallback callback) {
        this.callback = callback;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        long t1 = System.currentTimeMillis();
        Response response = chain.proceed(chain.request());
        long t2 = System.currentTimeMillis();

        MediaType mediaType = response.body().contentType();
        String content = response.body().string();
        long rt = t2 - t1;
        // With HttpManager's 3000 ms threshold, a 3200 ms call reports rt 3200; without a
        // callback, nothing is reported or logged.
        if (rt > timeout) {
            if (callback != null) {
                String url = request.url().toString();
                callback.timeoutCallback(url, rt);
                Log.d(TAG, "intercept: " + url + " request timeout :" + rt);
            }
        }

        // string() consumed the original body, so a new one made from the saved text and media
        // type replaces it.
        return response.newBuilder().body(ResponseBody.create(mediaType, content)).build();
    }
}
