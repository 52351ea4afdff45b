/*
 * Reports the outcome of storing user data: success, or an error code with message.
 */
package com.dorvovan.lflib.callback;

public interface SetUserDataListener {
    // 设置用户数据成功
    void onSetUserDataSucc();

    // 设置用户数据失败
    void onError(int iError, String errMsg);
}
