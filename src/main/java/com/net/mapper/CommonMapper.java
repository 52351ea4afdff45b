/*
 * Turns a raw response string into the payload of a NetResponse, lazily, when the returned
 * Observable is subscribed. It checks five optional status fields in a fixed order: returnCode,
 * code, success, resultCode, errCode. Each field that is present either picks the payload or
 * throws, so a failing status reaches onError as ApiException or LoginExpiredException. A later
 * field that is present overwrites the payload chosen by an earlier one.
 */
package com.net.mapper;

import android.text.TextUtils;

import com.net.rx.NetResponse;
import com.zenvito.exception.ApiException;
import com.zenvito.exception.LoginExpiredException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

/**
 * 使用Json转换实体，如果得到的实体不是数据而是告警，需要抛出ApiException
 */
public class CommonMapper<T> implements Func1<String,Observable<T>> {
    private static Gson gson = new Gson();
    /**
     * Must describe a NetResponse parameterized with T, since the Gson result is used as
     * NetResponse<T>.
     */
    private Type type;

    public CommonMapper(Type type) {
        this.type = type;
    }


    @Override
    public Observable<T> call(final String s) {
        // fromCallable defers parsing to subscription time and sends every thrown exception to the
        // subscriber's onError.
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                //从服务端的session过期了
                if ("E0".equalsIgnoreCase(s)) {
                    throw new LoginExpiredException();
                }
                // Stays null when none of the status fields is present, so null is returned.
                T t = null;
                if (TextUtils.isEmpty(s)) {
                    // Empty or null input is reported as a Gson syntax error rather than parsed.
                    throw new JsonSyntaxException("报文信息为空");
                }
                NetResponse<T> response = gson.fromJson(s, type);
                //returnCode 返回码
                if (!TextUtils.isEmpty(response.getReturnCode())) {
                    if (response.getReturnCode().equals("0000")) {
                        t = response.getObject();
                    }else {
                        throw new ApiException(response.getReturnCode(),response.getReturnMsg(),s);
                    }
                }
                //code 返回码
                if (!TextUtils.isEmpty(response.getCode())) {
                    if ("0000".equals(response.getCode())){
                        //优先取data,如果data为空，则从object中取值，再则取content
                        t = response.getData();
                        if (t == null) {
                            t = response.getObject();
                        }
                        if (t == null) {
                            t = response.getContent();
                        }
                    }else {
                        throw new ApiException(response.getCode(),response.getMsg());
                    }
                }
                //success 返回码
                if (!TextUtils.isEmpty(response.getSuccess())) {
                    // A success value of "success" clears any payload picked earlier; for example,
                    // code "0000" with data followed by success "success" yields null unless
                    // resultCode or errCode sets it again.
                    if (response.getSuccess().equals("success")) {
                        t = null;
                    }else {
                        throw new ApiException(response.getSuccess(),response.getReason());
                    }
                }
                //resultCode 返回码
                if (!TextUtils.isEmpty(response.getResultCode())) {
                    if (response.getResultCode().equals("00")) {
                        t = response.getObject();
                    }else {
                        throw new ApiException(response.getResultCode(),response.getResultMsg());
                    }
                }


                // errCode "E0" or "23" is treated as an expired login, like the bare "E0" body;
                // "00" takes object.
                if (!TextUtils.isEmpty(response.getErrCode())) {
                    switch (response.getErrCode()) {
                        case "E0":
                        case "23":
                            throw new LoginExpiredException();
                        case "00":
                            t = response.getObject();
                            break;
                        default:
                            throw new ApiException(response.getErrCode(),response.getErrMsg());
                    }
                }
                return t;
            }
        });
    }
}
