package com.dorvovan.oaf.api.communication;

/**
 * Link state of the reader.
 */
public interface OnDeviceConnectListener {
    void onDeviceConnected();

    void onDeviceDisConnected();
}
