package com.zallalin.device.io;

/**
 * An error of the device I/O layer: opening, closing, reading or writing the port, or a frame
 * that does not decode.
 */
public class DeviceIOException extends Exception {

	/**
	 * Data marks bytes that arrived but do not decode, as TlvSerializer reports them.
	 */
	public enum DeviceIOExceptionType {
		Open, Close, Read, Write, Data
	}

	private final DeviceIOExceptionType type;

	public DeviceIOException(DeviceIOExceptionType type) {
		// The message defaults to the type name, e.g. "Read".
		this(type, type.name());
	}

	public DeviceIOException(DeviceIOExceptionType type, String message) {
		super(message);
		this.type = type;
	}

	public DeviceIOException(DeviceIOExceptionType type, String message, Throwable cause) {
		super(message, cause);
		this.type = type;
	}

	public DeviceIOExceptionType getType() {
		return type;
	}
}
