/*
 * Callback interface whose one method receives a found Android Bluetooth device.
 */
package com.zallalin.listener;

import android.bluetooth.BluetoothDevice;

public interface IonSearchDev {

	/**
	 * @param device 蓝牙设备
	 */
	void onSearchDev(BluetoothDevice device);
}
