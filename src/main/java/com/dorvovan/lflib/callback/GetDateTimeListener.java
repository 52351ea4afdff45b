/*
 * Returns the reader's date and time as a string, or an error code with message.
 */
package com.dorvovan.lflib.callback;

public interface GetDateTimeListener {
    // 获取读卡器时间成功
    void onGetDateTimeSucc(String dateTime);

    // 获取读卡器时间失败
    void onError(int iError, String errMsg);
}
