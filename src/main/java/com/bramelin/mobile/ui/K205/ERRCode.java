/*
 * Defines fixed integer error codes for key loading, key clearing, PIN entry, terminal setup, IC
 * card reading, time setting and MAC calculation, and pairs each code with a Chinese message in a
 * shared static map. The constants can be used directly as codes, and the map turns any of them
 * back into display text with a plain get. The static block fills the map once, when the class is
 * first initialised, so the map is complete before any code can read it. Codes use only 1–31 and
 * 160–199; no constant has a value from 32 to 159.
 */
package com.bramelin.mobile.ui.K205;

import java.util.HashMap;

/**
 * Has only static members, so it is used through the class name and never needs an instance; all
 * 71 constants here have distinct values and each has one entry in the map.
 */
public class ERRCode {


    /**
     * Each key type gets six codes in the same order: PARAM, EXCEPTION, ALGORITHM_NOTSUPPORT,
     * KEY_NOT_EXIST, PARAMETER_ERROR, OTHER_ERROR. For master keys these are 1 through 6.
     */
    public static final int ERROR_LOAD_MASTERKEY_PARAM = 1;// 加载主密钥参数非法


    public static final int ERROR_LOAD_MASTERKEY_EXCEPTION = 2;//加载主密钥异常


    public static final int ERROR_LOAD_MASTERKEY_ALGORITHM_NOTSUPPORT = 3;//加载主密钥算法不支持


    public static final int ERROR_LOAD_MASTERKEY_KEY_NOT_EXIST = 4;//加载主密钥,解密密钥不存在.


    public static final int ERROR_LOAD_MASTERKEY_PARAMETER_ERROR = 5;//加载主密钥,参数错误.


    public static final int ERROR_LOAD_MASTERKEY_OTHER_ERROR = 6;//加载主密钥,其它错误.


    /**
     * Transfer key codes follow the master key block with the same six-step pattern, running 7
     * through 12.
     */
    public static final int ERROR_LOAD_TRANSKEY_PARAM = 7;// 传输密钥参数非法


    public static final int ERROR_LOAD_TRANSKEY_EXCEPTION = 8;//传输密钥异常


    public static final int ERROR_LOAD_TRANSKEY_ALGORITHM_NOTSUPPORT = 9;//传输密钥算法不支持


    public static final int ERROR_LOAD_TRANSKEY_KEY_NOT_EXIST = 10;//传输密钥,解密密钥不存在.


    public static final int ERROR_LOAD_TRANSKEY_PARAMETER_ERROR = 11;//传输密钥,参数错误.


    public static final int ERROR_LOAD_TRANSKEY_OTHER_ERROR = 12;//传输密钥,其它错误.


    /**
     * PIN key codes run 13 through 18, again six per key type in the fixed order.
     */
    public static final int ERROR_LOAD_PINKEY_PARAM = 13;// PIN密钥参数非法


    public static final int ERROR_LOAD_PINKEY_EXCEPTION = 14;//PIN密钥异常


    public static final int ERROR_LOAD_PINKEY_ALGORITHM_NOTSUPPORT = 15;//PIN密钥算法不支持


    public static final int ERROR_LOAD_PINKEY_KEY_NOT_EXIST = 16;//PIN密钥,解密密钥不存在.


    public static final int ERROR_LOAD_PINKEY_PARAMETER_ERROR = 17;//PIN密钥,参数错误.


    public static final int ERROR_LOAD_PINKEY_OTHER_ERROR = 18;//PIN密钥,其它错误.


    /**
     * MAC key codes run 19 through 24; these are separate from the MAC calculation codes further
     * down.
     */
    public static final int ERROR_LOAD_MACKEY_PARAM = 19;// MAC密钥参数非法


    public static final int ERROR_LOAD_MACKEY_EXCEPTION = 20;//MAC密钥异常


    public static final int ERROR_LOAD_MACKEY_ALGORITHM_NOTSUPPORT = 21;//MAC密钥算法不支持


    public static final int ERROR_LOAD_MACKEY_KEY_NOT_EXIST = 22;//MAC密钥,解密密钥不存在.


    public static final int ERROR_LOAD_MACKEY_PARAMETER_ERROR = 23;//MAC密钥,参数错误.


    public static final int ERROR_LOAD_MACKEY_OTHER_ERROR = 24;//MAC密钥,其它错误.


    /**
     * TDK key codes run 25 through 30, ending the run of consecutive values that starts at 1.
     */
    public static final int ERROR_LOAD_TDKKEY_PARAM = 25;// TDK密钥参数非法


    public static final int ERROR_LOAD_TDKKEY_EXCEPTION = 26;//TDK密钥异常


    public static final int ERROR_LOAD_TDKKEY_ALGORITHM_NOTSUPPORT = 27;//TDK密钥算法不支持


    public static final int ERROR_LOAD_TDKKEY_KEY_NOT_EXIST = 28;//TDK密钥,解密密钥不存在.


    public static final int ERROR_LOAD_TDKKEY_PARAMETER_ERROR = 29;//TDK密钥,参数错误.


    public static final int ERROR_LOAD_TDKKEY_OTHER_ERROR = 30;//TDK密钥,其它错误.

    /**
     * The AID block starts at 31, right after the TDK block, but its next code jumps to 160, so
     * code arithmetic such as base plus offset does not work for AID or later groups.
     */
    public static final int ERROR_LOAD_AIDKEY_PARAM = 31;// AID密钥参数非法


    /**
     * From here on values rise by one from 160 up to 199 without gaps.
     */
    public static final int ERROR_LOAD_AIDKEY_EXCEPTION = 160;// AID密钥异常


    public static final int ERROR_LOAD_AIDKEY_ALGORITHM_NOTSUPPORT = 161;// AID密钥算法不支持


    public static final int ERROR_LOAD_AIDKEY_KEY_NOT_EXIST = 162;// AID密钥,解密密钥不存在.


    public static final int ERROR_LOAD_AIDKEY_PARAMETER_ERROR = 163;// AID密钥,参数错误.


    public static final int ERROR_LOAD_AIDKEY_OTHER_ERROR = 164;// AID密钥,其它错误.


    /**
     * CAPK key codes take 165 through 170 in the same six-code order.
     */
    public static final int ERROR_LOAD_CAPKKEY_PARAM = 165;// CAPK密钥参数非法


    public static final int ERROR_LOAD_CAPKKEY_EXCEPTION = 166;// CAPK密钥异常


    public static final int ERROR_LOAD_CAPKKEY_ALGORITHM_NOTSUPPORT = 167;// CAPK密钥算法不支持


    public static final int ERROR_LOAD_CAPKKEY_KEY_NOT_EXIST = 168;// CAPK密钥,解密密钥不存在.


    public static final int ERROR_LOAD_CAPKKEY_PARAMETER_ERROR = 169;// CAPK密钥,参数错误.


    public static final int ERROR_LOAD_CAPKKEY_OTHER_ERROR = 170;// CAPK密钥,其它错误.


    /**
     * These three codes cover the outcome of PIN entry itself, not the loading of a PIN key.
     */
    public static final int ERROR_PIN_CANCEL_INPUT = 171;  //PIN取消
    public static final int ERROR_PIN_INPUT_TIMEOUT = 172;  //输入密码超时
    public static final int ERROR_PIN_OTHER_ERROR = 173;//输入密码其他错误

    /**
     * Maps to a message that says only that the key does not exist, without naming the PIN key, so
     * its text looks the same as a generic key error when shown alone.
     */
    public static final int ERROR_PINKEY_NOT_EXIST = 174;//PIN密钥不存在.

    /**
     * The messages for these three codes do not mention SetTerminal, so the code value, not the
     * text, tells them apart from other setting or parameter errors.
     */
    public static final int ERROR_SETTERMINAL_FAIL = 175;//  SetTerminal设置失败
    public static final int ERROR_SETTERMINAL_PARAMETER_ERROR = 176;//  SetTerminal参数错误
    public static final int ERROR_SETTERMINAL_OTHER_ERROR = 177;//  SetTerminal其它错误

    /**
     * IC card reading codes run 178 through 183; cancel and timeout have their own codes apart
     * from read failures.
     */
    public static final int ERROR_FAIL_IC_FALLBACK = 178;  // IC不能降级使用
    public static final int ERROR_FAIL_IC_READ = 179;  // IC读卡失败
    public static final int ERROR_FAIL_IC_CANCEL = 180;  // IC读卡取消
    public static final int ERROR_FAIL_IC_TIMEOUT = 181;  // IC读卡超时
    public static final int ERROR_FAIL_IC_READ_ERR = 182;  // IC读卡错误
    public static final int ERROR_FAIL_IC_OTHER = 183;  // IC 其它错误

    /**
     * A single code, 184, stands alone for an invalid time setting.
     */
    public static final int ERROR_SET_TIME_PARAM_ERR = 184;  // 设置时间参数非法

    /**
     * MAC calculation has three codes, 185 through 187, not the six used for key loading.
     */
    public static final int ERROR_CALCULATION_MAC_ALGORITHM_NOTSUPPORT = 185;//计算MAC算法不支持
    public static final int ERROR_CALCULATION_MAC_KEY_NOT_EXIST = 186;//计算MAC,解密密钥不存在.
    public static final int ERROR_CALCULATION_MAC_OTHER_ERROR = 187;//计算MAC,参数错误.

    /**
     * Clearing an AID key uses its own six codes, 188 through 193, apart from the loading codes
     * for the same key type.
     */
    public static final int ERROR_CLEAR_AIDKEY_PARAM = 188;// 清除AID密钥参数非法
    public static final int ERROR_CLEAR_AIDKEY_EXCEPTION = 189;// 清除AID密钥异常
    public static final int ERROR_CLEAR_AIDKEY_ALGORITHM_NOTSUPPORT = 190;// 清除AID密钥算法不支持
    public static final int ERROR_CLEAR_AIDKEY_KEY_NOT_EXIST = 191;// 清除AID密钥,解密密钥不存在.
    public static final int ERROR_CLEAR_AIDKEY_PARAMETER_ERROR = 192;// 清除AID密钥,参数错误.
    public static final int ERROR_CLEAR_AIDKEY_OTHER_ERROR = 193;// 清除AID密钥,其它错误.

    /**
     * Clearing a CAPK key takes the last six values, 194 through 199; a new code added after this
     * would start at 200 to stay clear of the used values.
     */
    public static final int ERROR_CLEAR_CAPKKEY_PARAM = 194;// 清除CAPK密钥参数非法
    public static final int ERROR_CLEAR_CAPKKEY_EXCEPTION = 195;// 清除CAPK密钥异常
    public static final int ERROR_CLEAR_CAPKKEY_ALGORITHM_NOTSUPPORT = 196;// 清除CAPK密钥算法不支持
    public static final int ERROR_CLEAR_CAPKKEY_KEY_NOT_EXIST = 197;// 清除CAPK密钥,解密密钥不存在.
    public static final int ERROR_CLEAR_CAPKKEY_PARAMETER_ERROR = 198;// 清除CAPK密钥,参数错误.
    public static final int ERROR_CLEAR_CAPKKEY_OTHER_ERROR = 199;// 清除CAPK密钥,其它错误.


    /**
     * Looks up the message for a code; for example get(161) gives the AID algorithm-not-supported
     * text, while get(32) returns null because no constant has that value, so callers must handle
     * a null for unknown codes.
     */
    public static HashMap<Integer, String> ErroCodeMap = new HashMap<Integer, String>();

    static {
        ErroCodeMap.clear();
        // Each put adds a new entry because every key is distinct; if two constants ever shared a
        // value, the later put would silently replace the earlier message.
        ErroCodeMap.put(ERROR_LOAD_MASTERKEY_PARAM, "加载主密钥参数非法");
        ErroCodeMap.put(ERROR_LOAD_MASTERKEY_EXCEPTION, "加载主密钥异常");
        ErroCodeMap.put(ERROR_LOAD_MASTERKEY_ALGORITHM_NOTSUPPORT, "加载主密钥算法不支持");
        ErroCodeMap.put(ERROR_LOAD_MASTERKEY_KEY_NOT_EXIST, "加载主密钥,解密密钥不存在.");
        ErroCodeMap.put(ERROR_LOAD_MASTERKEY_PARAMETER_ERROR, "加载主密钥,参数错误.");
        ErroCodeMap.put(ERROR_LOAD_MASTERKEY_OTHER_ERROR, "加载主密钥,其它错误.");

        ErroCodeMap.put(ERROR_LOAD_TRANSKEY_PARAM, "传输密钥参数非法");
        ErroCodeMap.put(ERROR_LOAD_TRANSKEY_EXCEPTION, "传输密钥异常");
        ErroCodeMap.put(ERROR_LOAD_TRANSKEY_ALGORITHM_NOTSUPPORT, "传输密钥算法不支持");
        ErroCodeMap.put(ERROR_LOAD_TRANSKEY_KEY_NOT_EXIST, "传输密钥,解密密钥不存在.");
        ErroCodeMap.put(ERROR_LOAD_TRANSKEY_PARAMETER_ERROR, "传输密钥,参数错误.");
        ErroCodeMap.put(ERROR_LOAD_TRANSKEY_OTHER_ERROR, "传输密钥,其它错误.");

        ErroCodeMap.put(ERROR_LOAD_PINKEY_PARAM, "PIN密钥参数非法");
        ErroCodeMap.put(ERROR_LOAD_PINKEY_EXCEPTION, "PIN密钥异常");
        ErroCodeMap.put(ERROR_LOAD_PINKEY_ALGORITHM_NOTSUPPORT, "PIN密钥算法不支持");
        ErroCodeMap.put(ERROR_LOAD_PINKEY_KEY_NOT_EXIST, "PIN密钥,解密密钥不存在.");
        ErroCodeMap.put(ERROR_LOAD_PINKEY_PARAMETER_ERROR, "PIN密钥,参数错误.");
        ErroCodeMap.put(ERROR_LOAD_PINKEY_OTHER_ERROR, "PIN密钥,其它错误.");

        ErroCodeMap.put(ERROR_LOAD_MACKEY_PARAM, "MAC密钥参数非法");
        ErroCodeMap.put(ERROR_LOAD_MACKEY_EXCEPTION, "MAC密钥异常");
        ErroCodeMap.put(ERROR_LOAD_MACKEY_ALGORITHM_NOTSUPPORT, "MAC密钥算法不支持");
        ErroCodeMap.put(ERROR_LOAD_MACKEY_KEY_NOT_EXIST, "MAC密钥,解密密钥不存在.");
        ErroCodeMap.put(ERROR_LOAD_MACKEY_PARAMETER_ERROR, "MAC密钥,参数错误.");
        ErroCodeMap.put(ERROR_LOAD_MACKEY_OTHER_ERROR, "MAC密钥,其它错误.");

        ErroCodeMap.put(ERROR_LOAD_TDKKEY_PARAM, "TDK密钥参数非法");
        ErroCodeMap.put(ERROR_LOAD_TDKKEY_EXCEPTION, "TDK密钥异常");
        ErroCodeMap.put(ERROR_LOAD_TDKKEY_ALGORITHM_NOTSUPPORT, "TDK密钥算法不支持");
        ErroCodeMap.put(ERROR_LOAD_TDKKEY_KEY_NOT_EXIST, "TDK密钥,解密密钥不存在.");
        ErroCodeMap.put(ERROR_LOAD_TDKKEY_PARAMETER_ERROR, "TDK密钥,参数错误.");
        ErroCodeMap.put(ERROR_LOAD_TDKKEY_OTHER_ERROR, "TDK密钥,其它错误.");

        // The AID entries mix the key 31 with the keys 160–164, which the map handles like any
        // other keys.
        ErroCodeMap.put(ERROR_LOAD_AIDKEY_PARAM, "AID密钥参数非法");
        ErroCodeMap.put(ERROR_LOAD_AIDKEY_EXCEPTION, "AID密钥异常");
        ErroCodeMap.put(ERROR_LOAD_AIDKEY_ALGORITHM_NOTSUPPORT, "AID密钥算法不支持");
        ErroCodeMap.put(ERROR_LOAD_AIDKEY_KEY_NOT_EXIST, "AID密钥,解密密钥不存在.");
        ErroCodeMap.put(ERROR_LOAD_AIDKEY_PARAMETER_ERROR, "AID密钥,参数错误.");
        ErroCodeMap.put(ERROR_LOAD_AIDKEY_OTHER_ERROR, "AID密钥,其它错误.");

        ErroCodeMap.put(ERROR_LOAD_CAPKKEY_PARAM, "CAPK密钥参数非法");
        ErroCodeMap.put(ERROR_LOAD_CAPKKEY_EXCEPTION, "CAPK密钥异常");
        ErroCodeMap.put(ERROR_LOAD_CAPKKEY_ALGORITHM_NOTSUPPORT, "CAPK密钥算法不支持");
        ErroCodeMap.put(ERROR_LOAD_CAPKKEY_KEY_NOT_EXIST, "CAPK密钥,解密密钥不存在.");
        ErroCodeMap.put(ERROR_LOAD_CAPKKEY_PARAMETER_ERROR, "CAPK密钥,参数错误.");
        ErroCodeMap.put(ERROR_LOAD_CAPKKEY_OTHER_ERROR, "CAPK密钥,其它错误.");

        ErroCodeMap.put(ERROR_CLEAR_AIDKEY_PARAM, "清除AID密钥参数非法");
        ErroCodeMap.put(ERROR_CLEAR_AIDKEY_EXCEPTION, "清除AID密钥异常");
        ErroCodeMap.put(ERROR_CLEAR_AIDKEY_ALGORITHM_NOTSUPPORT, "清除AID密钥算法不支持");
        ErroCodeMap.put(ERROR_CLEAR_AIDKEY_KEY_NOT_EXIST, "清除AID密钥,解密密钥不存在.");
        ErroCodeMap.put(ERROR_CLEAR_AIDKEY_PARAMETER_ERROR, "清除AID密钥,参数错误.");
        ErroCodeMap.put(ERROR_CLEAR_AIDKEY_OTHER_ERROR, "清除AID密钥,其它错误.");

        ErroCodeMap.put(ERROR_CLEAR_CAPKKEY_PARAM, "清除CAPK密钥参数非法");
        ErroCodeMap.put(ERROR_CLEAR_CAPKKEY_EXCEPTION, "清除CAPK密钥异常");
        ErroCodeMap.put(ERROR_CLEAR_CAPKKEY_ALGORITHM_NOTSUPPORT, "清除CAPK密钥算法不支持");
        ErroCodeMap.put(ERROR_CLEAR_CAPKKEY_KEY_NOT_EXIST, "清除CAPK密钥,解密密钥不存在.");
        ErroCodeMap.put(ERROR_CLEAR_CAPKKEY_PARAMETER_ERROR, "清除CAPK密钥,参数错误.");
        ErroCodeMap.put(ERROR_CLEAR_CAPKKEY_OTHER_ERROR, "清除CAPK密钥,其它错误.");

        // These messages differ from the field comments in wording, so the map text, not the
        // comment beside each constant, is what the user sees.
        ErroCodeMap.put(ERROR_PIN_CANCEL_INPUT, "取消输入密码.");
        ErroCodeMap.put(ERROR_PIN_INPUT_TIMEOUT, "输入密码超时.");
        ErroCodeMap.put(ERROR_PIN_OTHER_ERROR, "输入密码其他错误.");


        // This entry gives the short message for code 174.
        ErroCodeMap.put(ERROR_PINKEY_NOT_EXIST, "密钥不存在.");

        // These three entries hold generic text, so a screen that shows only the message cannot
        // tell SetTerminal errors from other parameter errors.
        ErroCodeMap.put(ERROR_SETTERMINAL_FAIL, "设置失败.");
        ErroCodeMap.put(ERROR_SETTERMINAL_PARAMETER_ERROR, "参数错误.");
        ErroCodeMap.put(ERROR_SETTERMINAL_OTHER_ERROR, "其它错误.");

        ErroCodeMap.put(ERROR_FAIL_IC_FALLBACK, "IC不能降级使用.");
        ErroCodeMap.put(ERROR_FAIL_IC_READ, "IC读卡失败.");
        ErroCodeMap.put(ERROR_FAIL_IC_CANCEL, "取消读卡.");
        ErroCodeMap.put(ERROR_FAIL_IC_TIMEOUT, "读卡超时.");
        ErroCodeMap.put(ERROR_FAIL_IC_READ_ERR, "读卡错误.");
        ErroCodeMap.put(ERROR_FAIL_IC_OTHER, "读卡其它错误.");

        ErroCodeMap.put(ERROR_SET_TIME_PARAM_ERR, "设置时间参数非法.");

        // Last entries; a new constant needs a put here as well, or lookups for it return null.
        ErroCodeMap.put(ERROR_CALCULATION_MAC_ALGORITHM_NOTSUPPORT, "计算MAC算法不支持.");
        ErroCodeMap.put(ERROR_CALCULATION_MAC_KEY_NOT_EXIST, "计算MAC,解密密钥不存在.");
        ErroCodeMap.put(ERROR_CALCULATION_MAC_OTHER_ERROR, "计算MAC,参数错误.");

    }

}
