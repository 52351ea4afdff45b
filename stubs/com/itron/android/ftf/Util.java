// Stand-in for the itron reader SDK (vendor jar, not served): hex, binary-string and date helpers.
package com.itron.android.ftf;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Util {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private Util() {
    }

    public static String BinToHex(byte[] data) {
        return BinToHex(data, 0, data.length);
    }

    public static String BinToHex(byte[] data, int offset, int length) {
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = offset; i < offset + length; i++) {
            sb.append(HEX[(data[i] >> 4) & 0xF]).append(HEX[data[i] & 0xF]);
        }
        return sb.toString();
    }

    /** Hex digits to bytes; an odd last digit is taken as its high nibble. */
    public static byte[] HexToBin(String hex) {
        byte[] out = new byte[(hex.length() + 1) / 2];
        for (int i = 0; i < hex.length(); i++) {
            int nibble = Character.digit(hex.charAt(i), 16);
            out[i / 2] |= (byte) (i % 2 == 0 ? nibble << 4 : nibble);
        }
        return out;
    }

    public static byte[] hexStringToByteArray(String hex) {
        return HexToBin(hex);
    }

    /** "00011000" to 24. */
    public static int binaryStr2Byte(String bits) {
        return Integer.parseInt(bits, 2);
    }

    /** Today as yyMMdd. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyMMdd", Locale.US).format(new Date());
    }

    /** Now as HHmmss. */
    public static String getCurrentTime() {
        return new SimpleDateFormat("HHmmss", Locale.US).format(new Date());
    }
}
