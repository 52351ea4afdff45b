package com.dorvovan.lflib.callback;

import com.dorvovan.lflib.entity.DeviceInfo;

/**
 * @brief 设备搜索监听器
 */
public interface DeviceSearchListener {
    /**
     * @brief 每搜到一个设备均会回调一次
     * @param deviceInfo 设备信息
     */
    void discoverOneDevice(DeviceInfo deviceInfo);

    /**
     * @brief 设备搜索完成
     */
    void discoverComplete();
}
