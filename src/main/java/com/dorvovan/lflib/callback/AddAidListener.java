/*
 * Reports the outcome of adding an AID: success, or an error code with message.
 */
package com.dorvovan.lflib.callback;

public interface AddAidListener {
    // 添加AID成功
    void onAddAidSucc();

    // 添加AID失败
    void onError(int iError, String errMsg);
}
