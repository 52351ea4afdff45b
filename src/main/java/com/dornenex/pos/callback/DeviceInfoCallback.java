/*
 * Answer pair for a device-info request: onSuccess carries the filled DeviceInfo, onError a code
 * and a text.
 */
package com.dornenex.pos.callback;

import com.dornenex.pos.DeviceInfo;

/**
 * Answer of the reader to AcDeviceControl's call: onSuccess, or onError with the reader's result code.
 */
public interface DeviceInfoCallback {
    void onSuccess(DeviceInfo data);

    void onError(int code, String msg);
}
