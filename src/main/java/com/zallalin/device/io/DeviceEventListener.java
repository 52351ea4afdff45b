/*
 * Receives Bluetooth connection outcomes: success, failure with a message, and disconnect.
 */
package com.zallalin.device.io;

public interface DeviceEventListener {
    void  success();
    void fail(String message);
    void closed();
}
