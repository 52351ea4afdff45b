package com.dorvovan.oaf.api.communication;

import android.bluetooth.BluetoothDevice;

/**
 * Readers a Bluetooth scan finds.
 */
public interface OnDeviceScannerListener {
    void onScannerResult(BluetoothDevice dev);

    void onScanFailed(ScanFailEnum reason);
}
