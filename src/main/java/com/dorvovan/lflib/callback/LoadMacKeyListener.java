/*
 * Reports the outcome of loading the MAC key: success, or an error code with message.
 */
package com.dorvovan.lflib.callback;

public interface LoadMacKeyListener {
    // 加载mac密钥成功
    void onLoadMacKeySucc();

    // 加载mac密钥失败
    void onError(int iError, String errMsg);
}
