/*
 * Turns a raw response string into T with Gson and passes it to the subclass's onParse. Each
 * response goes through handleResponse: it closes the progress dialog, sends timeout markers to
 * onTimeout, then reads T from the subclass's generic superclass and parses. A null result or a
 * syntax failure reaches onError as a CodedException. Subclasses must directly extend a
 * parameterized ResponseHandler, for example as an anonymous class, or the ParameterizedType cast
 * fails.
 */
package com.zenvito.cardkeeper.response;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvito.exception.CodedException;
import com.zenvito.utils.Tools;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.net.request.ParseObserver;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseHandler<T> implements ParseObserver<T> {

    @Override
    public void onNext(String t) {
        handleResponse(t);
    }

    @Override
    public void onCompleted() {
        Tools.closeDialog();
    }

    @Override
    public void onError(Throwable e) {
        Tools.closeDialog();
    }

    @Override
    public abstract void onParse(@NonNull T t);

    public void handleResponse(String result) {
        Tools.closeDialog();

        // A whole body of "E0", in any case, is a timeout marker and is never parsed.
        if ("E0".equalsIgnoreCase(result)) {
            onTimeout();
            return;
        }

        // Only bodies that mention errCode are parsed as JSON. An errCode of "23" or "E0" means
        // timeout, and any other errCode goes on to the normal Gson parse. Invalid JSON ends
        // handling with neither onParse nor onError.
        if (result != null && result.contains("errCode")) {
            String errCode = "";
            try {
                JSONObject json = new JSONObject(result);
                errCode = json.optString("errCode");
                if ("23".equals(errCode) || "E0".equalsIgnoreCase(errCode)) {
                    onTimeout();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

        }


        // Reads T from the subclass's generic superclass, so an anonymous
        // ResponseHandler<JSONEntity<X>> yields the full parameterized type for Gson.
        try {
            //智能推导类型
            Type type = ((ParameterizedType) this.getClass().getGenericSuperclass())
                    .getActualTypeArguments()[0];

            Gson gson = new Gson();

            @SuppressWarnings("unchecked")
            T t = gson.fromJson(result, type);
            // Gson returns null for a null or empty body, which is reported as code 1024.
            if (t == null) {
                onError(new CodedException(1024, "Response is null"));
            } else {
                onParse(t);
            }

        } catch (JsonSyntaxException e) {
            onError(new CodedException(1025, e.getMessage()));
        }

    }

    /**
     * Does nothing by default, so subclasses override it to react to timeouts.
     */
    public void onTimeout() {

    }

    /**
     * Sends the timeout action through LocalBroadcastManager, which reaches only receivers in this
     * app's process.
     */
    protected void sendTimeoutBroadcast(Context context) {
        WeakReference<Context> weakContext = new WeakReference<Context>(context);

        if (weakContext.get() != null) {
            LocalBroadcastManager.getInstance(weakContext.get()).sendBroadcast(
                    new Intent("com.zenvito.mobile.timeout_broadcast"));
        }
    }
}
