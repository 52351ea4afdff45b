/*
 * Reports the outcome of adding a public key: success, or an error code with message.
 */
package com.dorvovan.lflib.callback;

public interface AddPubKeyListener {
    // 添加公钥成功
    void onAddPubKeySucc();

    // 添加公钥失败
    void onError(int iError, String errMsg);
}
