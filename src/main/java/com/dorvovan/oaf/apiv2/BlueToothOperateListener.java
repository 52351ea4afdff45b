package com.dorvovan.oaf.apiv2;

import android.bluetooth.BluetoothDevice;

import org.scf4a.Event;

/**
 * when using bluetooth, this interface receives the results of scanner, connect, disconnect, etc.
 */
public interface BlueToothOperateListener {


    /**
     * call when receiving a discovered bluetooth device
     */
    void onReceiveDiscoveredDevice(BluetoothDevice bluetoothDevice);


    /**
     * call when receiving bluetooth device connect state
     */
    void onReceiveDeviceConnected(Event.BTConnected bTConnected);


    /**
     * call when receiving bluetooth device disconnect state
     */
    void onReceiveDeviceDisConnected(Event.Disconnected disconnected);


}
