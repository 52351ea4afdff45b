/*
 * Converts between numbers and byte layouts for message encoding. The conversions are BCD digit
 * packing, big-endian 2- and 4-byte integers, and bitmaps turned into BitSets whose bit indexes
 * start at 1, as ISO 8583 field numbers do.
 */
package com.ng8.mobile.client.message;

import java.util.BitSet;

public class ByteUtils {

    // Packs the decimal digits of value as BCD, right-aligned in numBytes bytes
    public static byte[] packBcd(int value, int numBytes) {
        String valueStr = String.valueOf(value);
        int digits = valueStr.length();
        // Each byte holds two digits. For example, 12345 needs 5 digits, so it throws for numBytes
        // 2 (room for 4) and fits in 3.
        if(2 * numBytes < digits) {
            throw new ArithmeticException(numBytes + " byte can't host int " + value);
        }
        byte[] bytes = new byte[numBytes];
        if(digits % 2 == 0) {
            // Even digit count: 1234 in 3 bytes gives index 1 and the bytes 0x00 0x12 0x34.
            int index = numBytes - digits / 2;
            for(int i = 0; i < index; i++) {
                bytes[i] = 0;
            }
            for(int i = 0; i < digits; i += 2) {
                // Subtracting 0x31 and adding 1 removes 0x30, so the character '7' becomes the
                // value 7. The first digit of each pair goes in the high nibble.
                byte first = (byte) (valueStr.charAt(i) - 0x31 + 1);
                byte second = (byte) (valueStr.charAt(i + 1) - 0x31 + 1);
                first = (byte) (first << 4);
                bytes[i / 2 + index] = (byte) (first | second);
            }
        } else {
            // Odd digit count: the first digit sits alone in the low nibble. For example, 123 in 2
            // bytes gives index 0 and the bytes 0x01 0x23.
            int index = numBytes - (digits / 2 + 1);
            for(int i = 0; i < index; i++) {
                bytes[i] = 0;
            }
            bytes[index] = (byte) (valueStr.charAt(0) - 0x31 + 1);
            for(int i = 1; i < digits; i += 2) {
                byte first = (byte) (valueStr.charAt(i) - 0x31 + 1);
                byte second = (byte) (valueStr.charAt(i + 1) - 0x31 + 1);
                first = (byte) (first << 4);
                bytes[i / 2 + index + 1] = (byte) (first | second);
            }
        }
        return bytes;
    }

    /**
     * 转化short为byte[]
     */
    public static byte[] shortToBytes(short x) {
        byte[] bytes = new byte[2];
        for(int i = 0; i < bytes.length; i++) {
            int offset = (bytes.length - 1 - i) * 8;
            // Big-endian order: 0x1234 gives {0x12, 0x34}. Negative values keep their
            // two's-complement bits.
            bytes[i] = (byte) ((x >>> offset) & 0xFF);
        }
        return bytes;
    }

    /**
     * 将byte[]转为short
     */
    public static int bytesToShort(byte[] x) {
        // x[0] is not masked, so its sign carries over. {0xFF, 0xFF} gives -1 and {0x12, 0x34}
        // gives 0x1234. At least two bytes are required.
        return (x[0] << 8) + (x[1] & 0xFF);
    }

    /**
     * 转化int为byte[]
     */
    public static byte[] intToBytes(int x) {
        byte[] bytes = new byte[4];
        for(int i = 0; i < bytes.length; i++) {
            int offset = (bytes.length - 1 - i) * 8;
            bytes[i] = (byte) ((x >>> offset) & 0xFF);
        }
        return bytes;
    }

    /**
     * 将byte[]转为int
     */
    public static int bytesToInt(byte[] x) {
        // Big-endian like intToBytes. Only the lower three bytes are masked, so x[0] supplies the
        // sign through bit 31.
        return (x[0] << 24) + ((x[1] & 0xFF) << 16) + ((x[2] & 0xFF) << 8) + (x[3] & 0xFF);
    }

    /**
     * 将byte[]转化BitSet
     */
    public static BitSet bytesToBitSet(byte[] b, int length) {
        if(b == null) {
            return null;
        }
        // length counts bytes, so 8 * length bits are read. Bits are taken most significant first,
        // and bit i is stored at index i + 1. For example, 0x80 in b[0] sets index 1.
        BitSet bitset = new BitSet(length + 1);
        for(int i = 0; i < length * 8; i++) {
            if((b[i / 8] & (128 >>> (i % 8))) != 0) {
                bitset.set(i + 1, true);
            }
        }
        return bitset;
    }

    /**
     * Same layout for one byte. 0x01 sets index 8, and 0x81 sets indexes 1 and 8.
     */
    public static BitSet byteToBitSet(byte b) {
        BitSet bitset = new BitSet(1);
        for(int i = 0; i < 8; i++) {
            if((b & (128 >>> (i % 8))) != 0) {
                bitset.set(i + 1, true);
            }
        }
        return bitset;
    }

}
