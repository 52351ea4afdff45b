package com.cylalix.device.facade;

/**
 * How the reader is attached: through the audio jack or over Bluetooth.
 */
public enum TYDeviceType {
	AUDIO_DEVICE, BT_DEVICE
}
