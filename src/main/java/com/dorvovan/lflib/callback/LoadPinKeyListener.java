/*
 * Reports the outcome of loading the PIN key: success, or an error code with message.
 */
package com.dorvovan.lflib.callback;

public interface LoadPinKeyListener {
    // 加载pin密钥成功
    void onLoadPinKeySucc();

    // 加载pin密钥失败
    void onError(int iError, String errMsg);
}
