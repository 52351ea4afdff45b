package com.zenvito.utils;

import android.util.Base64;

/**
 * Base64 of a file's bytes for an upload, without line breaks.
 */
public class Base64Utils {

    public static byte[] encode(byte[] data) {
        // NO_WRAP drops the line breaks that Base64.DEFAULT inserts every 76 characters.
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
