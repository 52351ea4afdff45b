/*
 * Decrypts each raw response string with the AES key from AppPrefs, screens the plain text for
 * re-login signals, then parses it with Gson into the type a subclass binds for T and passes the
 * bean to onParse. A re-login signal starts the logout service and ends the call with neither
 * onParse nor onError. Parse failures and empty results go to onError.
 */
package com.ng8.okhttp.retrofit;

import android.util.Log;

import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.zenvito.crypto.AesUtil;
import com.google.gson.Gson;
import com.net.request.ParseObserver;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.wserror.WsException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Decrypts the response in onNext() and hands the parsed bean to onParse().
 */
public abstract class EncryptionSimpleObserver<T> implements ParseObserver<T> {

    private static final Gson gson = new Gson();
    private static final String TAG = "SimpleObserver";

    @Override
    public void onCompleted() {
        // onNext already hid the dialog, so after a successful response this is a second call.
        CommonUtils.hideLoadingDialog();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        AppLog.logInfo(" ====================================  e " + e.getMessage());
        CommonUtils.hideLoadingDialog();
        // onNext also calls this for parse failures, so those are reported as request errors too.
        ObserverUtils.countHttpRequestErr(e);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(String result) {
        String decryptStr = AesUtil.decrypt(AppPrefs.getInstance().getAesKey(), result);
        AppLog.logVerbose(" ================= " + decryptStr);
        // The dialog is hidden before the checks below so that it also closes on the early
        // returns.
        CommonUtils.hideLoadingDialog();

        // "E0" or errCode "23" means the user has to log in again
        if ("E0".equalsIgnoreCase(decryptStr)) {
            ObserverUtils.startLogoutService();
            return;
        }

        // The substring test only decides whether to try the JSON parse. A body that mentions
        // errCode but is not a JSON object throws JSONException, and the method returns without
        // calling onParse or onError.
        if (decryptStr != null && decryptStr.contains("errCode")) {
            try {
                JSONObject json = new JSONObject(decryptStr);
                String errCode = json.optString("errCode");
                if("23".equals(errCode) || "E0".equalsIgnoreCase(errCode)) {
                    ObserverUtils.startLogoutService();
                    return ;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return ;
            }
        }

        try {
            // Only works for an anonymous or named subclass that fixes T; a raw subclass makes
            // this cast throw, which the catch below passes to onError().
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            Type clazz = type.getActualTypeArguments()[0];

            // Gson returns null for a null or empty string, so such a decrypted result ends in
            // onError with code 1024.
            T t = gson.fromJson(decryptStr, clazz);
            if (t == null) {
                onError(new WsException(1024, "Response is null"));
            } else {
                onParse(t);
            }
        } catch (Exception e) {
            Log.d(TAG, "onNext: " + e.getMessage());
            onError(e);
        }
    }
}
