/*
 * Decrypts each gateway response in two steps. The AES key stored in AppPrefs is first decrypted
 * with RSA using the primary key from RsaKeys, and the result serves as a hex key to decrypt the
 * response. The plain text is screened for re-login signals, which start the logout service.
 * Otherwise it is parsed into the type bound for T and passed to onParse. onError adds a second
 * route to logout: an HTTP 401 whose body reports an invalid token.
 */
package com.ng8.okhttp.retrofit;

import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.zenvito.crypto.AesUtil;
import com.zenvito.crypto.RsaCipher;
import com.zenvito.crypto.RsaKeys;
import com.zenvito.qpay.utils.LogUtils;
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
 */
public abstract class GatewayEncryptionSimpleObserver<T> implements ParseObserver<T> {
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
        // This checks the HTTP error itself, so a rejected token ends in logout even though no
        // response body reached onNext.
        if (ObserverUtils.needRelogin(e)) {
            ObserverUtils.startLogoutService();
        }
        ObserverUtils.countHttpRequestErr(e);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(String result) {
        AppLog.logVerbose(" =========121212======== before decrypt : " + result);
        // The key is decrypted again for every response, so a key changed in AppPrefs applies to
        // the next response.
        String decryptStr = AesUtil.decryptWithHexKey(RsaCipher.decryptByPublicKey(AppPrefs.getInstance().getGatewayAesKey(), RsaKeys.getPrimaryKeyHex()), result);
        AppLog.logVerbose(" =========121212======== after decrypt : " + decryptStr);
        CommonUtils.hideLoadingDialog();

        // "E0" or errCode "23" means the user has to log in again
        if ("E0".equalsIgnoreCase(decryptStr)) {
            ObserverUtils.startLogoutService();
            return;
        }

        // A body that contains errCode but is not a JSON object ends the call in the catch below,
        // with neither onParse nor onError.
        if (decryptStr != null && decryptStr.contains("errCode")) {
            try {
                JSONObject json = new JSONObject(decryptStr);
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
            // getGenericSuperclass reads only the direct superclass. The concrete subclass must
            // extend this class directly with T fixed; otherwise the cast throws and the catch
            // passes the exception to onError.
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            Type clazz = type.getActualTypeArguments()[0];

            // A null or empty decrypted string makes Gson return null, which is reported as
            // WsException 1024.
            T t = gson.fromJson(decryptStr, clazz);
            if (t == null) {
                onError(new WsException(1024, "Response is null"));
            } else {
                onParse(t);
            }
        } catch (Exception e) {
            // Parse failures are logged with the stack trace and passed to onError().
            LogUtils.e(TAG, "error happened...", e);
            onError(e);
        }
    }
}
