/*
 * Reports the outcome of opening the device: success, or an error code with message.
 */
package com.dorvovan.lflib.callback;

public interface OpenDeviceListener {
    // 打开设备成功
    void openSucc();

    // 打开设备失败
    void onError(int iError, String errMsg);
}
