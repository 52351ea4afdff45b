/*
 * Converts between hex strings and bytes, and XORs 8- and 16-byte blocks.
 */
package com.ng8.mobile.utils;

public class HexUtils {
    public static byte[] hexToBytes(String hex) {
        // An odd length drops the last character. Each pair maps through hexCharToNibble, which
        // knows only upper-case digits, so "1F" gives 0x1F.
        int len = hex.length() / 2;
        byte[] result = new byte[len];
        char[] chars = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            result[i] = (byte) (hexCharToNibble(chars[pos]) << 4 | hexCharToNibble(chars[pos + 1]));
        }
        return result;

    }

    public static String bytesToHex(byte[] buf) {
        int c = buf.length;
        StringBuffer stringBuffer = new StringBuffer(c);
        for (int j = 0; j < buf.length; j++) {
            // Masking with 0xFF turns -1 into 255 ("ff"), and a one-digit result such as "a" gets
            // a leading 0.
            String h = Integer.toHexString(buf[j] & 0xFF);
            if (h.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(h.toUpperCase());
        }
        return stringBuffer.toString();
    }

    public static byte[] xorBlock8(byte[] a, byte[] b) {
        byte[] xorValue = new byte[8];
        // The result has a fixed size, so a must be no longer than 8 and b at least as long as a.
        // Bytes beyond a stay zero.
        for (int i = 0; i < a.length; i++) {
            xorValue[i] = (byte) (a[i] ^ b[i]);
        }
        return xorValue;
    }

    public static byte[] xorBlock16(byte[] a, byte[] b) {
        byte[] xorValue = new byte[16];
        for (int i = 0; i < a.length; i++) {
            xorValue[i] = (byte) (a[i] ^ b[i]);
        }
        return xorValue;
    }

    public static String bytesToHexSkipFirst(byte[] bytes, boolean eightOffset) {
        int i;
        StringBuffer stringBuffer = new StringBuffer(bytes.length * 2);
        for (i = 0; i < bytes.length; i++) {
            stringBuffer.append((byte) ((bytes[i] & 0xf0) >>> 4));
            stringBuffer.append((byte) (bytes[i] & 15));
        }
        // When eightOffset is true, the first output character is dropped.
        return eightOffset ? stringBuffer.substring(1) : stringBuffer.toString();
    }

    private static byte hexCharToNibble(char ch) {
        return (byte) "0123456789ABCDEF".indexOf(ch);
    }
}
