/*
 * Answer pair for a PBOC stop: onSuccess carries nothing, onError a code and a text.
 */
package com.dornenex.pos.callback;

/**
 * Answer of the reader to AcDeviceControl's call: onSuccess, or onError with the reader's result code.
 */
public interface PbocStopCallback {
    void onSuccess();

    void onError(int code, String msg);
}
