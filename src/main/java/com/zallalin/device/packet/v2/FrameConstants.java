package com.zallalin.device.packet.v2;

/**
 * Bytes that mark a frame.
 */
final class FrameConstants {
	/** first byte of every frame (STX) */
	static final byte HEAD = 0x02;
	/** byte before the check byte (ETX) */
	static final byte TAIL = 0x03;

	/**
	 * Holds constants only and is never instantiated.
	 */
	private FrameConstants() {
	}
}
