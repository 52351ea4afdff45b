/*
 * Reports the outcome of loading the TRANS key: success, or an error code with message.
 */
package com.dorvovan.lflib.callback;

public interface LoadTransKeyListener {

    // 加载TRANS密钥成功
    void onLoadTransKeySucc();

    // 加载TRANS密钥失败
    void onError(int iError, String errMsg);
}
