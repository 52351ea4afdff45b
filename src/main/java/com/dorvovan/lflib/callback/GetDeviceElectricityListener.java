/*
 * Reports the device battery level as one of six DeviceElectricity values, from BAD_BATTERY to
 * FULL_BATTERY, or an error code with message.
 */
package com.dorvovan.lflib.callback;

public interface GetDeviceElectricityListener {
    enum DeviceElectricity {
        BAD_BATTERY,
        NEED_CHARGE,
        LOW_BATTERY,
        NORMAL_BATTERY,
        HIGH_BATTERY,
        FULL_BATTERY
    }

    void onError(int iError, String errMsg);

    void onGetDeviceElectricitySucc(DeviceElectricity electricity);
}
