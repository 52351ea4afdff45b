/*
 * Reports requests whose round trip takes longer than the configured limit. It times proceed(),
 * reads the body into a String, calls the callback on the thread that runs the call, and returns a
 * copy of the response built from that text.
 */
package com.net.convert;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TimeoutInterceptor implements Interceptor {

    private static final String TAG = "OkHttp";
    /**
     * Stays 0 until setTimeout is called, so any call taking over 0 ms counts as a timeout.
     */
    private long timeout;
    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setTimeout(long millis) {
        timeout = millis;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long t1 = System.currentTimeMillis();
        Response response = chain.proceed(chain.request());
        long t2 = System.currentTimeMillis();
        long timeCost = t2 - t1;

        MediaType mediaType = response.body().contentType();//返回的数据类型
        String content = response.body().string();//返回的数据
        // No callback means no report and no log line, even for slow calls.
        if (timeCost > timeout && mCallback != null) {
            String url = request.url().toString();
            mCallback.timeoutCallback(url, timeCost);
            Log.d(TAG, "intercept: " + url + " request timeout :" + timeCost);
        }
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, content))
                .build();
    }

    public interface Callback {

        void timeoutCallback(String url, long timeCost);

    }
}
