/*
 * Static helpers that save and read boolean and string values by key, with each method passing its
 * key and value straight to the matching MMKVManager encode or decode call.
 */
package com.zenvito.qpay.utils;

import com.zenvito.utils.MMKVManager;

public final class KvStore {

    public static void putBoolean(String key, boolean value) {
        MMKVManager.encodeBoolean(key, value);
    }

    public static boolean getBoolean(String key) {
        return MMKVManager.decodeBoolean(key);
    }

    public static void putString(String key, String value) {
        MMKVManager.encodeString(key, value);
    }

    public static String getString(String key) {
        return MMKVManager.decodeString(key);
    }
}
