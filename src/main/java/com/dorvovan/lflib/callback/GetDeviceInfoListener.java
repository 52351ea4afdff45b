/*
 * Returns the reader's details as an MPosDeviceInfo on success, or an error code with message.
 */
package com.dorvovan.lflib.callback;

import com.dorvovan.lflib.entity.MPosDeviceInfo;

public interface GetDeviceInfoListener {
    // 获取读卡器信息成功
    void onGetDeviceInfoSucc(MPosDeviceInfo mPosDeviceInfo);

    // 获取读卡器信息失败
    void onError(int iError, String errMsg);
}
