/*
 * Turns a raw response string into an Observable of its payload, usable as a Func1 in flatMap. The
 * work is deferred to subscription through fromCallable. The text is parsed with Gson into a
 * NetResponse of the given type, then five status fields are checked in turn. Any field that is
 * present with a non-success value ends the stream with ApiException or NetworkException. A later
 * successful field overwrites the payload an earlier one chose.
 */
package com.net.rx;

import android.text.TextUtils;

import com.zenvito.exception.ApiException;
import com.zenvito.exception.NetworkException;
import com.zenvito.base.AppLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

public class ResponseParser<T> implements Func1<String, Observable<T>> {

    private Type type;
    private static Gson GSON = new Gson();

    public ResponseParser(Type type) {
        this.type = type;
    }

    @Override
    public Observable<T> call(String json) {

        return parse(json);
    }


    public Observable<T> parse(final String json) {

        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {

                String s = json;
                AppLog.logVerbose(" ================= "+s);

                // A bare E0 body is treated as a network failure before any JSON parsing.
                if ("E0".equalsIgnoreCase(s))
                    throw new NetworkException();

                if (TextUtils.isEmpty(s))
                    throw new JsonSyntaxException("报文信息为空");

                NetResponse response = GSON.fromJson(s, type);

                T t = null;


                if (!TextUtils.isEmpty(response.getReturnCode())) {
                    if (response.getReturnCode().equals("0000")) {
                        // The casts are unchecked, so a payload of the wrong class fails only
                        // where the subscriber uses it.
                        t = (T) response.getObject();
                    } else {
                        throw new ApiException(response.getReturnCode(), response.getReturnMsg(),s);
                    }
                }


                // For code 0000 the payload is data, else object, else content, whichever is first
                // not null.
                if (!TextUtils.isEmpty(response.getCode())) {

                    if ("0000".equals(response.getCode())) {
                        t = (T) response.getData();
                        if (t == null)
                            t = (T) response.getObject();
                        if (t == null) {
                            t = (T) response.getContent();
                        }
                    } else {
                        throw new ApiException(response.getCode(), response.getMsg());
                    }
                }

                // A success value clears any payload chosen above, so a body with code 0000 and
                // success equal to success emits null.
                if (!TextUtils.isEmpty(response.getSuccess())) {
                    if (response.getSuccess().equals("success")) {
                        t = null;
                    } else {
                        throw new ApiException(response.getSuccess(), response.getReason());
                    }
                }

                if (!TextUtils.isEmpty(response.getResultCode())) {
                    if (response.getResultCode().equals("00")) {
                        t = (T) response.getObject();
                    } else {
                        throw new ApiException(response.getResultCode(), response.getResultMsg());
                    }
                }


                // E0 and 23 count as network failures; any code other than 00 becomes an
                // ApiException with errMsg.
                if (!TextUtils.isEmpty(response.getErrCode())) {
                    switch (response.getErrCode()) {
                        case "00":

                            t = (T) response.getObject();
                            break;

                        case "E0":
                        case "23":
                            throw new NetworkException();
                        default:
                            throw new ApiException(response.getErrCode(), response.getErrMsg());
                    }
                }
                // With no status field present, t stays null and null is emitted rather than an
                // error.
                return t;
            }
        });
    }
}
