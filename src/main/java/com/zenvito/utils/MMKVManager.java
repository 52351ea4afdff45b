/*
 * Wraps the default MMKV instance with string and boolean read and write helpers that return ""
 * and false for missing keys. clearAll wipes every entry but first saves five string keys and
 * writes them back afterwards.
 */
package com.zenvito.utils;

import com.tencent.mmkv.MMKV;

public class MMKVManager {

    private static MMKV instance;

    static {
        // Runs once, in the class initializer; MMKV.initialize must have run before this class is
        // first used, or defaultMMKV fails.
        if (instance == null) {
            synchronized (MMKVManager.class) {
                if (instance == null) {
                    instance = MMKV.defaultMMKV();
                }
            }
        }
    }

    /**
     * 读取 string，缺省为空串
     */
    public static String decodeString(String spKey) {
        return instance.decodeString(spKey, "");
    }

    public static void encodeString(String spKey, String spValue) {
        instance.encode(spKey, spValue);
    }

    /**
     * boolean
     */

    public static void encodeBoolean(String spKey, boolean spValue) {
        instance.encode(spKey, spValue);
    }

    public static boolean decodeBoolean(String spKey) {
        return instance.decodeBool(spKey, false);
    }

    public static void clearAll() {
        // A key that was missing is read as "" and written back as "", so after clearAll all five
        // keys exist.
        String integralTips = decodeString("integral_tips");
        String checkIntegralTips = decodeString("check_integral_tips");
        String exchangeCache = decodeString(MMKVConstant.STARTUP_CHECK_IN_EXCHANGE_CACHE);
        String treasureCache = decodeString(MMKVConstant.STARTUP_CHECK_IN_TREASURE_CACHE);
        String idcLocalConfig = decodeString(MMKVConstant.IDC_LOCAL_CONFIG);
        // Every entry not re-encoded below is lost, including all boolean values.
        instance.clearAll();
        encodeString("integral_tips", integralTips);
        encodeString("check_integral_tips", checkIntegralTips);
        encodeString(MMKVConstant.STARTUP_CHECK_IN_EXCHANGE_CACHE, exchangeCache);
        encodeString(MMKVConstant.STARTUP_CHECK_IN_TREASURE_CACHE, treasureCache);
        encodeString(MMKVConstant.IDC_LOCAL_CONFIG, idcLocalConfig);
    }
}
