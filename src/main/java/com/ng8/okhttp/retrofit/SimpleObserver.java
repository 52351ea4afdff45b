/*
 * Parses the response string as-is, with no decryption, into the type bound for T and passes it to
 * onParse. An "E0" body, or an errCode of 23 or E0, starts the logout service instead. onError
 * logs, hides the loading dialog and reports the error, without printing a stack trace.
 */
package com.ng8.okhttp.retrofit;

import android.util.Log;

import com.zenvito.base.AppLog;
import com.google.gson.Gson;
import com.net.request.ParseObserver;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.wserror.WsException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求的 Android端 Observer 实现，带有解析功能。
 */
public abstract class SimpleObserver<T> implements ParseObserver<T> {

    private static final Gson gson = new Gson();
    private static final String TAG = "SimpleObserver";

    @Override
    public void onCompleted() {
        // onNext also hides the dialog, so a successful call hides it twice.
        CommonUtils.hideLoadingDialog();
    }

    @Override
    public void onError(Throwable e) {
        AppLog.logInfo(" ====================================  e " + e.getMessage());
        CommonUtils.hideLoadingDialog();
        ObserverUtils.countHttpRequestErr(e);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(String result) {
        AppLog.logVerbose(" ================= " + result);
        CommonUtils.hideLoadingDialog();

        // "E0" or errCode "23" means the user has to log in again
        if ("E0".equalsIgnoreCase(result)) {
            ObserverUtils.startLogoutService();
            return;
        }

        // A body that contains errCode but is not a JSON object returns in the catch below, and no
        // callback runs.
        if (result != null && result.contains("errCode")) {
            try {
                JSONObject json = new JSONObject(result);
                String errCode = json.optString("errCode");
                if ("23".equals(errCode) || "E0".equalsIgnoreCase(errCode)) {
                    ObserverUtils.startLogoutService();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }

        try {
            // Requires a subclass that binds T concretely; otherwise the cast fails and the
            // exception is logged and passed to onError.
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            Type clazz = type.getActualTypeArguments()[0];

            // A null or empty result makes Gson return null, which is reported as WsException
            // 1024. Well-formed JSON that does not match T's fields still parses, and the
            // unmatched fields keep their default values.
            T t = gson.fromJson(result, clazz);
            if (t == null) {
                onError(new WsException(1024, "Response is null"));
            } else {
                onParse(t);
            }
        } catch (Exception e) {
            Log.d(TAG, "onNext: " + e.getMessage());
            // Parse failures go to onError, so they also reach countHttpRequestErr.
            onError(e);
        }
    }
}
