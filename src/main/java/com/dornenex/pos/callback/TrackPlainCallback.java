package com.dornenex.pos.callback;

/**
 * Answer of the reader to AcDeviceControl's call: onSuccess, or onError with the reader's result code.
 */
public interface TrackPlainCallback {
    void onSuccess(String track1, String track2, String track3);

    void onError(int code, String msg);
}
