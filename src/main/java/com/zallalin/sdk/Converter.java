package com.zallalin.sdk;

/**
 * Byte conversions of the POS protocol.
 */
public final class Converter {

	private Converter() {
	}

	/** Upper-case hex, two digits a byte; "" for null. */
	public static String bytesToHexString(byte[] bytes) {
		if (bytes == null) return "";
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		// Masking gives 0 to 255, so (byte) 0xAB becomes "AB".
		for (byte b : bytes) sb.append(String.format("%02X", b & 0xFF));
		return sb.toString();
	}

	/** Packed BCD to digits: each byte gives its two nibbles. */
	public static String bytesToBcdString(byte[] bytes) {
		if (bytes == null) return "";
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		// There is no BCD check, so a nibble above 9 comes out as a lower-case letter and 0x1A
		// gives "1a". 0x12 0x34 gives "1234".
		for (byte b : bytes) sb.append(Character.forDigit((b >> 4) & 0x0F, 16)).append(Character.forDigit(b & 0x0F, 16));
		return sb.toString();
	}

	/** Longitudinal redundancy check: the XOR of all bytes. */
	public static byte Lrc(byte[] bytes) {
		// Starts at 0, so an empty array gives 0. Byte order does not matter: {0x01, 0x02, 0x03}
		// gives 0x00.
		byte lrc = 0;
		for (byte b : bytes) lrc ^= b;
		return lrc;
	}
}
