package com.cylalix.bluetoothsdk.util;

/**
 * Stand-in for the hex helper of the TY reader's Bluetooth SDK (a vendor library, not rebuilt).
 */
public class Utils {
    /** The first len bytes as hex. */
    public static String bytesToHexString(byte[] bytes, int len) {
        StringBuilder sb = new StringBuilder(len * 2);
        for (int i = 0; i < len; i++) sb.append(String.format("%02x", bytes[i] & 0xFF));
        return sb.toString();
    }
}
