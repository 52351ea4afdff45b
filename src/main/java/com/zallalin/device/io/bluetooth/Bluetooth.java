package com.zallalin.device.io.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * The Bluetooth adapter and the address of the POS that BluetoothClient connects to.
 */
public class Bluetooth {
	private final BluetoothAdapter bluetoothAdapter;
	private final String remoteDeviceMac;

	public Bluetooth(BluetoothAdapter bluetoothAdapter, String remoteDeviceMac) {
		this.bluetoothAdapter = bluetoothAdapter;
		this.remoteDeviceMac = remoteDeviceMac;
	}

	public BluetoothAdapter getBluetoothAdapter() {
		return bluetoothAdapter;
	}

	public String getRemoteDeviceMac() {
		return remoteDeviceMac;
	}

	public BluetoothDevice getRemoteDevice() {
		// Builds the device from the stored address. An address that is not a valid MAC makes
		// getRemoteDevice throw IllegalArgumentException.
		return bluetoothAdapter.getRemoteDevice(remoteDeviceMac);
	}

	/** Turns the adapter on when it is off and stops a running discovery, which slows connecting. */
	public void open() {
		if (!bluetoothAdapter.isEnabled()) {
			// enable() only starts turning the adapter on and returns at once, so the adapter may
			// still be off when open() returns.
			bluetoothAdapter.enable();
		}
		bluetoothAdapter.cancelDiscovery();
	}
}
