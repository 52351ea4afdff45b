/*
 * Signals that the device was closed; unlike the other listeners it has no error callback.
 */
package com.dorvovan.lflib.callback;

public interface CloseDeviceListener {
    // 关闭设备成功
    void closeSucc();
}
