/*
 * Decrypts gateway responses by first RSA-decrypting the stored AES key and then decrypting the
 * body with it as a hex key. The plain text is then parsed into the type bound for T and passed to
 * onParse. Re-login is signalled in two ways. From onNext, a local timeout broadcast is sent and
 * the call ends with no callback. From onError, a 401 invalid-token failure calls the subclass's
 * onCoomenError with "isRelogin". Subclasses must implement both onParse and onCoomenError.
 */
package com.ng8.okhttp.retrofit;

import android.util.Log;

import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.zenvito.crypto.AesUtil;
import com.zenvito.crypto.RsaCipher;
import com.zenvito.crypto.RsaKeys;
import com.google.gson.Gson;
import com.net.request.ParseObserver;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.wserror.WsException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Decrypts the gateway response in onNext() and hands the parsed bean to onParse().
 * A required re-login is reported through a local broadcast or onCoomenError().
 */
public abstract class MemberSimpleObserver<T> implements ParseObserver<T> {
    private static final Gson gson = new Gson();
    private static final String TAG = "SimpleObserver";

    @Override
    public void onCompleted() {
        CommonUtils.hideLoadingDialog();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        AppLog.logInfo(" ====================================  e " + e.getMessage());
        CommonUtils.hideLoadingDialog();
        if (ObserverUtils.needRelogin(e)) {
            // countHttpRequestErr still runs after this callback, so a failure that requires
            // re-login is also reported.
            onCoomenError("isRelogin");
        }
        ObserverUtils.countHttpRequestErr(e);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(String result) {
        AppLog.logVerbose(" =========121212======== before decrypt : " + result);
        // The stored gateway key is RSA-decrypted with the primary key, and the result is used as
        // a hex AES key for the response.
        String decryptStr = AesUtil.decryptWithHexKey(RsaCipher.decryptByPublicKey(AppPrefs.getInstance().getGatewayAesKey(), RsaKeys.getPrimaryKeyHex()), result);
        AppLog.logVerbose(" =========121212======== after decrypt : " + decryptStr);
        CommonUtils.hideLoadingDialog();

        // "E0" or errCode "23" means the user has to log in again
        if ("E0".equalsIgnoreCase(decryptStr)) {
            // Unlike onError, this path does not call onCoomenError; only the broadcast reports
            // the re-login.
            ObserverUtils.sendMemberReLogin();
            return;
        }

        if (decryptStr != null && decryptStr.contains("errCode")) {
            try {
                JSONObject json = new JSONObject(decryptStr);
                String errCode = json.optString("errCode");
                if ("23".equals(errCode) || "E0".equalsIgnoreCase(errCode)) {
                    ObserverUtils.sendMemberReLogin();
                    return;
                }
            } catch (JSONException e) {
                // A body that contains errCode but is not a JSON object is dropped here, and no
                // callback runs.
                e.printStackTrace();
                return;
            }
        }

        try {
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            Type clazz = type.getActualTypeArguments()[0];

            // A null or empty decrypted string makes Gson return null, which is reported to
            // onError as WsException 1024.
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

    /**
     * In this class it is called only by onError, always with "isRelogin", when the HTTP error
     * requires a new login.
     */
    public abstract void onCoomenError(String result);
}
