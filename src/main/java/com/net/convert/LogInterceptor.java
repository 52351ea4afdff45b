/*
 * Logs every call going through OkHttp: the request line, its headers with loginKey masked, the
 * form fields of a POST, the status code, the body and the time taken. It reads the whole response
 * body into memory to log it and then returns a copy of the response that carries the same text.
 */
package com.net.convert;

import com.zenvito.log.Logger;

import java.io.IOException;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LogInterceptor implements Interceptor {

    private static final String TAG = "OkHttp";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long t1 = System.currentTimeMillis();
        // The time measured covers only proceed(), so reading the body below is not counted in
        // timeCost.
        Response response = chain.proceed(chain.request());
        long t2 = System.currentTimeMillis();
        long timeCost = t2 - t1;

        MediaType mediaType = response.body().contentType();//返回的数据类型
        // string() consumes the body and can only be read once, which is why the response is
        // rebuilt with this text at the end.
        String content = response.body().string();//返回的数据

        Logger.d("\n");
        Logger.d("----------Start----------------");
        Logger.d("| " + request.toString()); //url

        String method = request.method(); // 请求方法：get/post
        StringBuilder params = new StringBuilder();
        Headers headers = request.headers(); // 请求头
        Set<String> headerNames = headers.names();
        if (headerNames != null && !headerNames.isEmpty()) {
            for (String headerName : headerNames) {
                // 登录凭证不写入日志
                String headerValue = "loginKey".equalsIgnoreCase(headerName) ? "***" : headers.get(headerName);
                params.append(headerName).append("=").append(headerValue).append(" ");
            }
            Logger.d("| RequestHeaders:{" + params.toString() + "}");
        }

        if ("POST".equals(method)) {
            params = new StringBuilder();
            // Only URL-encoded forms are logged; multipart or raw bodies print no parameters.
            if (request.body() instanceof FormBody) {
                FormBody body = (FormBody) request.body();
                for (int i = 0; i < body.size(); i++) {
                    params.append(body.encodedName(i)).append("=")
                            .append(body.encodedValue(i)).append(" ");
                }
                Logger.d("| RequestParams:{" + params.toString() + "}");
            }
        }
        Logger.d("| Code:" + response.code());
        Logger.d("| Response:" + content);
        Logger.d("----------End:" + timeCost + "毫秒----------");
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, content))
                .build();
    }
}
