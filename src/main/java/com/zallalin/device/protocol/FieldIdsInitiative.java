package com.zallalin.device.protocol;

/**
 * Tags of the fields in the head of a V2 package.
 */
public final class FieldIdsInitiative {
	/**
	 * Tags must stay within 0x00 to 0xFF, since TlvSerializer writes each tag as one byte. This
	 * tag names the version field; it is not the version number itself.
	 */
	public static final int PROTOCOL_VERSION = 0x01;
	public static final int ENCRYPT_METHOD = 0x02;
	public static final int PROJECT_NAME = 0x03;
	public static final int PROJECT_CODE = 0x04;
	public static final int PRODUCT_NAME = 0x05;
	public static final int RANDOM_SEED = 0x06;
	public static final int CIPHER_KEY_VERSION = 0x07;

	private FieldIdsInitiative() {
	}
}
