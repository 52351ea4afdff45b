/*
 * Returns the stored user data string, or an error code with message.
 */
package com.dorvovan.lflib.callback;

public interface GetUserDataListener {
    // 获取用户数据成功
    void onGetUserDataSucc(String strUserData);

    // 获取用户数据失败
    void onError(int iError, String errMsg);
}
