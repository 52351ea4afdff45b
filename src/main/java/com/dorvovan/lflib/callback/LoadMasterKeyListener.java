/*
 * Reports the outcome of loading the master key: success, or an error code with message.
 */
package com.dorvovan.lflib.callback;

public interface LoadMasterKeyListener {
    // 加载主密钥成功
    void onLoadMasterKeySucc();

    // 加载主密钥失败
    void onError(int iError, String errMsg);
}
