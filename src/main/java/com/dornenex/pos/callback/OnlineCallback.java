package com.dornenex.pos.callback;

import com.dornenex.pos.OnlineResponse;

/**
 * Answer of the reader to AcDeviceControl's call: onSuccess, or onError with the reader's result code.
 */
public interface OnlineCallback {
    void onSuccess(OnlineResponse data);

    void onError(int code, String msg);
}
