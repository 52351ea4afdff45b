/*
 * Returns the card PAN as a string, or an error code with message.
 */
package com.dorvovan.lflib.callback;

public interface GetPANListener {
    // 获取PAN成功
    void onGetPANSucc(String strPan);

    // 获取PAN失败
    void onError(int iError, String errMsg);
}
