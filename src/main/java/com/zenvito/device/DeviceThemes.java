/*
 * Lets a device driver supply the drawable shown during the device-search animation.
 */
package com.zenvito.device;

import android.support.annotation.DrawableRes;

public interface DeviceThemes {
    /**
     * 设备搜索动画图片id
     */
    @DrawableRes
    public int getDeviceAnimateDrawable();
}
