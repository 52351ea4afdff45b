/*
 * Reports the outcome of clearing the public keys: success, or an error code with message.
 */
package com.dorvovan.lflib.callback;

public interface ClearPubKeysListener {
    // 清除公钥成功
    void onClearPubKeySucc();

    // 清除公钥失败
    void onError(int iError, String errMsg);
}
