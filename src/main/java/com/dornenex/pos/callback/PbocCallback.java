package com.dornenex.pos.callback;

import com.dornenex.pos.EmvData;

/**
 * Answer of the reader to AcDeviceControl's call: onSuccess, or onError with the reader's result code.
 */
public interface PbocCallback {
    void onSuccess(EmvData data);

    void onError(int code, String msg);
}
