/*
 * Reports the outcome of clearing the AIDs: success, or an error code with message.
 */
package com.dorvovan.lflib.callback;

public interface ClearAidsListener {
    // 清除AIDS成功
    void onClearAidsSucc();

    // 清除AIDS失败
    void onError(int iError, String errMsg);
}
