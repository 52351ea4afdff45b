package com.dornenex.pos.callback;

import com.dornenex.pos.EmvResult;

/**
 * Answer of the reader to AcDeviceControl's call: onSuccess, or onError with the reader's result code.
 */
public interface EmvCallback {
    void onSuccess(EmvResult data);

    void onError(int code, String msg);
}
