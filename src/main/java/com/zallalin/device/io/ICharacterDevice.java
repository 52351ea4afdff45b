/*
 * Declares the contract that a byte-stream link to the POS implements. It covers opening, closing
 * and flushing the link and writing a buffer. It also covers reading with or without an explicit
 * timeout, where a read may end by cancel or timeout, interrupting a read and undoing that
 * interrupt, and the default timeout and port file id.
 */
package com.zallalin.device.io;

import com.zallalin.core.cancel.CancelException;
import com.zallalin.device.io.CharacterDevice.DevicePortFileId;

import java.util.concurrent.TimeoutException;

/**
 * A byte stream to the POS: a serial port (CharacterDevice) or a Bluetooth socket (BluetoothClient).
 */
public interface ICharacterDevice {
	void open() throws DeviceIOException;

	void close() throws DeviceIOException;

	void flush();

	byte[] read() throws CancelException, TimeoutException;

	byte[] read(int timeout) throws CancelException, TimeoutException;

	void write(byte[] writeBuffer) throws DeviceIOException;

	void interrupt();

	void cancelInterrupt();

	int inquiryStatus();

	int getDefaultTimeout();

	void setDefaultTimeout(int defaultTimeout);

	DevicePortFileId getDevicePortFileId();

	void setDevicePortFileId(DevicePortFileId devicePortFileId);
}
