package com.zallalin.device.packet.v2;

import com.zallalin.core.cancel.CancelException;
import com.zallalin.device.io.DeviceIOException;
import com.zallalin.device.io.ICharacterDevice;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * Frames payloads for one character device: subclasses build and parse the frames, this class
 * sends them on the device.
 */
public abstract class FrameCodecBase {
	/** version of the package protocol that this SDK speaks */
	public static final int PROTOCOL_VERSION = 2;

	/**
	 * Fixed at construction, so one codec writes to exactly one device.
	 */
	private final ICharacterDevice device;

	protected FrameCodecBase(ICharacterDevice device) {
		this.device = device;
	}

	public ICharacterDevice getDevice() {
		return device;
	}

	/**
	 * Reports the constant, not a version read from the device.
	 */
	public int getProtocolVersion() {
		return PROTOCOL_VERSION;
	}

	/**
	 * Writes the bytes as given, so any framing must already be in them, e.g. from buildFrame.
	 */
	protected void send(byte[] frame) throws DeviceIOException {
		device.write(frame);
	}

	public abstract void write(byte[] data) throws DeviceIOException;

	public abstract byte[] receive(byte[] token, int milliSeconds) throws CancelException, DeviceIOException, TimeoutException;

	public abstract byte[] readWithLastRequest(int milliSeconds) throws CancelException, DeviceIOException, TimeoutException;

	public abstract byte[] encode(byte[] content);

	protected abstract byte[] readFrame(int milliSeconds) throws CancelException, DeviceIOException, TimeoutException;

	public abstract byte[] buildFrame(byte[] content);

	public abstract void parseFrame(byte[] frame) throws IOException;

	public abstract byte[] getPayload();
}
