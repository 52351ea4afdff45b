package com.bramelin.okhttp.retrofit;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenvito.base.A;
import com.zenvito.base.AppPrefs;
import com.google.gson.Gson;
import com.bramelin.mobile.AppContext;
import com.ng8.mobile.wserror.WsException;
import com.bramelin.mobile.utils.Tools;
import com.net.api.IObserver;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Not a common Observer, the difference with IObserver is we will parse the response
 * to the response object
 * after parse the response, we will call method {@link  #onParse(Object)}
 */
public abstract class SimpleObserver<T> implements IObserver<T> {

    private static final String TAG = "SimpleObserver";

    /**
     * One shared Gson instance serves all observers.
     */
    private static final Gson gson = new Gson();

    @Override
    public void onCompleted() {
        Tools.closeDialog();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        Tools.closeDialog();
        //打点
        final String errMsg = !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "请求出错!";
        Tools.figureCount(AppContext.appContext,
                AppContext.event_statistic_other_id,
                AppContext.event_request_err_id,
                AppPrefs.getInstance().getLocateCityName() + "  " + errMsg);
    }


    /**
     * A.e receives the raw response before any check, and the dialog is closed before parsing.
     */
    @Override
    public void onNext(String response) {
        A.e(response);
        Tools.closeDialog();
        // The bare E0 body is treated as a timeout and never reaches the parser.
        if ("E0".equalsIgnoreCase(response)) {
            sentTimeoutBroadcast();
            return;
        }
        // The cheap contains check skips building a JSONObject for most bodies. Errors 23 and E0
        // raise the timeout broadcast, while other error codes fall through to normal parsing.
        if (response != null && response.contains("errCode")) {
            try {
                JSONObject ob = new JSONObject(response);
                String errCode = ob.optString("errCode");
                if ("23".equals(errCode) || "E0".equalsIgnoreCase(errCode)) {
                    sentTimeoutBroadcast();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that mentions errCode but is not valid JSON ends silently here, with
                // neither onParse nor onError called.
                return;
            }
        }


        try {
            Class clazz = getClass();
            // The parse type comes from the generic superclass, so this works only for a direct
            // subclass that fixes T, for example new SimpleObserver<TradeManagerBean>(){}. With a
            // raw or still-generic subclass the cast or index fails and is reported through onError below.
            Type type = ((ParameterizedType) clazz.getGenericSuperclass())
                    .getActualTypeArguments()[0];
            T result = gson.fromJson(response, type);

            // Gson returns null for an empty or null body, and that case is reported through
            // onError with code 1024.
            if (result == null) {
                onError(new WsException(1024, "Response is null"));
            } else {
                onParse(result);
            }
        } catch (Exception e) {
            // Parse failures and exceptions thrown inside onParse are logged and passed to onError.
            Log.d(TAG, "onNext: " + e.getMessage());
            onError(e);
        }
    }

    protected void sentTimeoutBroadcast() {
        LocalBroadcastManager.getInstance(AppContext.appContext).sendBroadcast(new Intent("com.zenvito.mobile.timeout_broadcast"));
    }
}
