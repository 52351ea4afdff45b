/*
 * Reports the outcome of setting the reader's date and time: success, or an error code with
 * message.
 */
package com.dorvovan.lflib.callback;

public interface SetDateTimeListener {
    //设置读卡器时间成功
    void onSetDateTimeSucc();

    //设置读卡器时间失败
    void onError(int iError, String errMsg);
}
