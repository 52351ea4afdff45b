/*
 * Turns a raw network response string into a typed result for subclasses. Every callback first
 * closes the shared dialog through Tools. onNext checks for login timeout markers: either the
 * whole string is "E0", or a JSON errCode is "23" or "E0". It then deserializes the string with
 * Gson into the subclass's declared type argument. A usable result goes to onParse. A null result
 * or malformed JSON goes to onError as an AppException. Subclasses must give the type argument
 * concretely, as an anonymous subclass does, because the target type is read by reflection.
 */
package com.zenvito.cardkeeper.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvito.exception.AppException;
import com.zenvito.utils.Tools;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.net.api.IObserver;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理网络返回信息
 */
public abstract class SimpleObserver<T> implements IObserver<T> {

    /**
     * The interface On completed.
     */
    @Override
    public void onCompleted() {
        Tools.closeDialog();
    }

    /**
     * The interface On error.
     *
     * @param e the e
     */
    @Override
    public void onError(Throwable e) {
        Tools.closeDialog();
    }

    /**
     * The interface On next.
     *
     * @param str the str
     */
    @Override
    public void onNext(String str) {
        Tools.closeDialog();

        // 判断是否需要跳转登录界面
        if ("E0".equalsIgnoreCase(str)) {
            onLoginTimeout();
            return;
        }

        // The substring test only decides whether to parse the string as JSON. Strings without
        // "errCode" skip this step.
        if (str != null && str.contains("errCode")) {
            try {
                String errCode = new JSONObject(str).optString("errCode");
                // optString returns an empty string when errCode is absent, so that case falls
                // through to normal deserialization.
                if ("23".equals(errCode) || "E0".equalsIgnoreCase(errCode)) {
                    onLoginTimeout();
                    return;
                }

            } catch (JSONException e) {
                // If the JSON cannot be parsed, the callback ends here without calling onParse or
                // onError.
                e.printStackTrace();
                return;
            }

        }
        try {
            // Reads the full generic argument, so JSONEntity<ArrayList<CardListBean>> becomes the
            // nested target type for Gson. The cast fails unless the direct superclass is
            // parameterized.
            Type typeS = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            T result = new Gson().fromJson(str, typeS);
            // Gson yields null for a null or empty input string, which is reported with code 1024.
            if (result == null) {
                onError(new AppException(1024, "Response is null"));
            } else {
                onParse(result);
            }
        } catch (JsonSyntaxException e) {
            onError(new AppException(1025, e.getMessage()));
        }
    }

    /**
     * The interface On parse.
     *
     * @param data the data
     */
    @Override
    public abstract void onParse(@NonNull T data);

    /**
     * On login timeout.
     */
    public void onLoginTimeout(){

    }

    /**
     * Send the broadcast about login timeout.
     *
     * @param context
     */
    protected void sentTimeoutBroadcast(Context context) {
        // sent timeout broadcast
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        // The broadcast is sent only when a non-null context was passed. Receivers must register
        // this exact action with LocalBroadcastManager.
        if (contextWeakReference.get() != null)
            LocalBroadcastManager.getInstance(contextWeakReference.get())
                    .sendBroadcast(new Intent("com.zenvito.mobile.timeout_broadcast"));
    }
}
