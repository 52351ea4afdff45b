/*
 * Static helpers with no shared state for packing numbers as BCD, converting shorts and ints to
 * and from big-endian byte arrays, and reading bitmap bytes into BitSets whose bit 1 is the most
 * significant bit of the first byte.
 */
package com.zenvito.qpay.data.message;

import java.util.BitSet;

/**
 * bit & bcd utils
 */
public class ByteUtils {

	/**
	 * Integer to BCD: the decimal digits of needTransfer are packed two per
	 * byte and right-aligned in the array, leading bytes are 0x00. With an odd
	 * number of digits the first digit sits alone in the low four bits.
	 * 
	 * @param needTransfer
	 *            int value to encode
	 * @param length
	 *            array length
	 * @return byte array
	 */
	public static byte[] encodeBcd(int needTransfer, int length) {
		byte[] bp = null;
		bp = new byte[length];
		String s = String.valueOf(needTransfer);
		int len = s.length();
		// Each byte holds two digits, so 12345 (5 digits) with length 2 throws, since 4 digits
		// fit.
		if ((length * 2) < len) {
			throw new ArithmeticException(length + " byte can't host int "
					+ needTransfer);
		}

		if (len % 2 == 0) {
			int x = length - len / 2;
			for (int i = 0; i < x; i++) {
				bp[i] = 0x00;
			}
			for (int j = 0; j < len; j += 2) {
				// 对每一位数进行BCD操作
				byte n1 = (byte) (s.charAt(j) - 0x31 + 1); // 先取数，然后转变为字节型，然后减0x31加1
				byte m1 = (byte) (n1 << 4);
				byte l1 = (byte) (s.charAt(j + 1) - 0x31 + 1);
				bp[x + j / 2] = (byte) (m1 | l1);
			}
		} else {
			// Trace for encodeBcd(123, 3): len 3 is odd, x = 3 - 2 = 1, bp[1] = 0x01, then "23"
			// goes to bp[2] as 0x23, giving 00 01 23.
			int x = length - (len / 2 + 1);
			for (int i = 0; i < x; i++) {
				bp[i] = 0x00;
			}
			byte t = (byte) (s.charAt(0) - 0x31 + 1);
			bp[x] = t;
			for (int j = 1; j < len; j += 2) {
				byte n1 = (byte) (s.charAt(j) - 0x31 + 1);
				byte m1 = (byte) (n1 << 4);
				byte l1 = (byte) (s.charAt(j + 1) - 0x31 + 1);
				bp[x + 1 + j / 2] = (byte) (m1 | l1);
			}
		}
		return bp;
	}

	/***
	 * short to big-endian byte array
	 * 
	 * @param value
	 *            value
	 * @return byte array len=2
	 */
	public static byte[] shortToBytes(short value) {
		byte[] src = new byte[2];
		for (int i = 0; i < src.length; i++) {
			src[i] = (byte) ((value >>> 8 * (src.length - 1 - i)) & 0xFF);
		}
		return src;
	}

	public static int bytesToShort(byte[] array) {
		// array[0] is sign-extended, so a first byte of 0x80 or more gives a negative result:
		// {0xFF, 0xFE} gives -256 + 254 = -2.
		return (array[0] << 8) + (array[1] & 0x0ff);
	}

	public static byte[] intToBytes(int value) {
		byte[] src = new byte[4];
		for (int i = 0; i < src.length; i++) {
			src[i] = (byte) ((value >>> 8 * (src.length - 1 - i)) & 0xFF);
		}
		return src;
	}

	public static int bytesToInt(byte[] array) {
		// As in bytesToShort, only the first byte keeps its sign, so the four bytes read back as a
		// signed int.
		int c = (array[0] << 24) + ((array[1] & 0x0ff) << 16)
				+ ((array[2] & 0x0ff) << 8) + (array[3] & 0x0ff);
		return c;
	}

	public static BitSet bytesToBitSet(byte[] b, int lenBit) {
		if (b == null) {
			return null;
		}

		BitSet binder = new BitSet(lenBit + 1);// +1 to fit index
		// lenBit is used as a byte count here: lenBit * 8 bits are read, so b needs at least
		// lenBit bytes.
		for (int i = 0; i < lenBit * 8; i++) {
			if ((b[i / 8] & (0x80 >>> i % 8)) != 0) {
				// Indexes are shifted by one, so the first byte's most significant bit is bit 1.
				binder.set(i+1, true);
			} else {
				binder.set(i+1, false);
			}
		}
		return binder;
	}

	public static BitSet byteToBitSet(byte b) {
		BitSet bitSet = new BitSet(1);
		for (int i = 0; i < 8; i++) {
			// The most significant bit becomes index 1 and the least significant bit index 8; only
			// set bits are written.
			if ((b & (0x80 >>> i % 8)) != 0) {
				bitSet.set(i+1, true);
			}
		}
		return bitSet;
	}

}
