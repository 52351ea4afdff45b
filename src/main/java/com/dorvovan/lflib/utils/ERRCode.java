/*
 * Assigns each error case of the library a numeric code as a public static Integer constant and,
 * in a static initializer, fills one shared HashMap from each code to its Chinese message text.
 * The codes fall in two blocks, 1 to 31 and 160 to 199, grouped by operation: loading the master,
 * transport, PIN, MAC, TDK, AID and CAPK keys, PIN entry, terminal setup, IC card reading, setting
 * the time, MAC calculation, and clearing AID and CAPK keys. Callers pass around or compare a code
 * and look up its text through the map. The map holds 71 entries, one for each constant, with no
 * duplicate values.
 */
package com.dorvovan.lflib.utils;

import java.util.HashMap;

/**
 * Holds only static members, so it is used through the class name and never needs an instance; all
 * entries are ready once the class has been initialized.
 */
public class ERRCode {
    /**
     * Lookup table from code to message, filled once by the static block below. HashMap.get
     * returns null for any key it lacks, such as 32 through 159, 0 or negative numbers, so callers
     * that print the text must allow for null. The field is public and not final, and the map
     * itself can be changed, so any code may add, replace or remove entries for every user of this
     * class.
     */
    public static HashMap<Integer,String> ErroCodeMap = new HashMap<Integer,String>();

    /**
     * 加载主密钥
     */
    public static final Integer ERROR_LOAD_MASTERKEY_PARAM = 1;//加载主密钥参数非法
    /**
     * Each key operation uses six consecutive codes in the same order: illegal parameter,
     * exception, algorithm not supported, decryption key missing, parameter error, other error.
     * For example, master key loading uses 1 to 6 and transport key loading uses 7 to 12.
     */
    public static final Integer ERROR_LOAD_MASTERKEY_EXCEPTION = 2;//加载主密钥异常
    public static final Integer ERROR_LOAD_MASTERKEY_ALGORITHM_NOTSUPPORT = 3;//加载主密钥算法不支持
    public static final Integer ERROR_LOAD_MASTERKEY_KEY_NOT_EXIST = 4;//加载主密钥,解密密钥不存在.
    public static final Integer ERROR_LOAD_MASTERKEY_PARAMETER_ERROR = 5;//加载主密钥,参数错误.
    public static final Integer ERROR_LOAD_MASTERKEY_OTHER_ERROR = 6;//加载主密钥,其它错误

    /**
     * 加载传输密钥
     */
    public static final Integer ERROR_LOAD_TRANSKEY_PARAM = 7;//传输密钥参数非法
    /**
     * Each group's offset can be worked out from its first code. A transport-key exception is 7 +
     * 1 = 8, and a PIN-key exception is 13 + 1 = 14.
     */
    public static final Integer ERROR_LOAD_TRANSKEY_EXCEPTION = 8;//传输密钥异常
    public static final Integer ERROR_LOAD_TRANSKEY_ALGORITHM_NOTSUPPORT = 9;//传输密钥算法不支持
    public static final Integer ERROR_LOAD_TRANSKEY_KEY_NOT_EXIST = 10;//传输密钥,解密密钥不存在.
    public static final Integer ERROR_LOAD_TRANSKEY_PARAMETER_ERROR = 11;//传输密钥,参数错误.
    public static final Integer ERROR_LOAD_TRANSKEY_OTHER_ERROR = 12;//传输密钥,其它错误.

    /**
     * 加载PIN密钥
     */
    public static final Integer ERROR_LOAD_PINKEY_PARAM = 13;// PIN密钥参数非法
    public static final Integer ERROR_LOAD_PINKEY_EXCEPTION = 14;//PIN密钥异常
    public static final Integer ERROR_LOAD_PINKEY_ALGORITHM_NOTSUPPORT = 15;//PIN密钥算法不支持
    public static final Integer ERROR_LOAD_PINKEY_KEY_NOT_EXIST = 16;//PIN密钥,解密密钥不存在.
    public static final Integer ERROR_LOAD_PINKEY_PARAMETER_ERROR = 17;//PIN密钥,参数错误.
    public static final Integer ERROR_LOAD_PINKEY_OTHER_ERROR = 18;//PIN密钥,其它错误

    /**
     * 加载Mac密钥
     */
    public static final Integer ERROR_LOAD_MACKEY_PARAM = 19;//MAC密钥参数非法
    public static final Integer ERROR_LOAD_MACKEY_EXCEPTION = 20;//MAC密钥异常
    public static final Integer ERROR_LOAD_MACKEY_ALGORITHM_NOTSUPPORT = 21;//MAC密钥算法不支持
    public static final Integer ERROR_LOAD_MACKEY_KEY_NOT_EXIST = 22;//MAC密钥,解密密钥不存在.
    public static final Integer ERROR_LOAD_MACKEY_PARAMETER_ERROR = 23;//MAC密钥,参数错误.
    public static final Integer ERROR_LOAD_MACKEY_OTHER_ERROR = 24;//MAC密钥,其它错误.

    /**
     * 加载TDK密钥
     */
    public static final Integer ERROR_LOAD_TDKKEY_PARAM = 25;//TDK密钥参数非法
    public static final Integer ERROR_LOAD_TDKKEY_EXCEPTION = 26;//TDK密钥异常
    public static final Integer ERROR_LOAD_TDKKEY_ALGORITHM_NOTSUPPORT = 27;//TDK密钥算法不支持
    public static final Integer ERROR_LOAD_TDKKEY_KEY_NOT_EXIST = 28;//TDK密钥,解密密钥不存在.
    public static final Integer ERROR_LOAD_TDKKEY_PARAMETER_ERROR = 29;//TDK密钥,参数错误.
    public static final Integer ERROR_LOAD_TDKKEY_OTHER_ERROR = 30;//TDK密钥,其它错误.

    /**
     * 加载AID密钥
     */
    public static final Integer ERROR_LOAD_AIDKEY_PARAM = 31;//AID密钥参数非法
    /**
     * The AID group starts at 31, but its next code is 160, not 32. From here on the codes are
     * numbered consecutively from 160, so the pattern of six per group does not carry across this
     * point.
     */
    public static final Integer ERROR_LOAD_AIDKEY_EXCEPTION = 160;//AID密钥异常
    public static final Integer ERROR_LOAD_AIDKEY_ALGORITHM_NOTSUPPORT = 161;//AID密钥算法不支持
    public static final Integer ERROR_LOAD_AIDKEY_KEY_NOT_EXIST = 162;//AID密钥,解密密钥不存在.
    public static final Integer ERROR_LOAD_AIDKEY_PARAMETER_ERROR = 163;//AID密钥,参数错误.
    public static final Integer ERROR_LOAD_AIDKEY_OTHER_ERROR = 164;//AID密钥,其它错误.

    /**
     *  加载CAPK密钥
     */
    public static final Integer ERROR_LOAD_CAPKKEY_PARAM = 165;//CAPK密钥参数非法
    /**
     * CAPK loading takes the next six values, 165 to 170, and follows the same order of meanings
     * as the groups above.
     */
    public static final Integer ERROR_LOAD_CAPKKEY_EXCEPTION = 166;//CAPK密钥异常
    public static final Integer ERROR_LOAD_CAPKKEY_ALGORITHM_NOTSUPPORT = 167;//CAPK密钥算法不支持
    public static final Integer ERROR_LOAD_CAPKKEY_KEY_NOT_EXIST = 168;//CAPK密钥,解密密钥不存在.
    public static final Integer ERROR_LOAD_CAPKKEY_PARAMETER_ERROR = 169;//CAPK密钥,参数错误.
    public static final Integer ERROR_LOAD_CAPKKEY_OTHER_ERROR = 170;//CAPK密钥,其它错误.

    /**
     *  输入PIN
     */
    public static final Integer ERROR_PIN_CANCEL_INPUT = 171;//取消输入密码.
    /**
     * These values are Integer objects, not int. Java only guarantees cached boxes for values from
     * -128 to 127. Comparing a freshly boxed 172 to this constant with == can give false, so use
     * equals or intValue when comparing codes of this size.
     */
    public static final Integer ERROR_PIN_INPUT_TIMEOUT = 172;//输入密码超时.
    public static final Integer ERROR_PIN_OTHER_ERROR = 173;//输入密码其他错误.

    /**
     * This is a single code on its own, separate from the PIN-key loading group at 13 to 18 and
     * from the PIN entry codes just above.
     */
    public static final Integer ERROR_PINKEY_NOT_EXIST = 174;//密钥不存在.

    /**
     * 设置终端参数
     */
    public static final Integer ERROR_SETTERMINAL_FAIL = 175;//设置失败.
    /**
     * The messages for this group are generic: the texts for 175 to 177 do not name the terminal.
     * A caller that shows only the map text cannot tell these apart from similar errors of other
     * operations.
     */
    public static final Integer ERROR_SETTERMINAL_PARAMETER_ERROR = 176;//参数错误.
    public static final Integer ERROR_SETTERMINAL_OTHER_ERROR = 177;//其它错误.

    /**
     * IC读卡
     */
    public static final Integer ERROR_FAIL_IC_FALLBACK = 178;//IC不能降级使用.
    /**
     * The six IC card read outcomes take 178 to 183. Cancel and timeout have their own codes, 180
     * and 181, apart from the general read failures.
     */
    public static final Integer ERROR_FAIL_IC_READ = 179;//IC读卡失败.
    public static final Integer ERROR_FAIL_IC_CANCEL = 180;//取消读卡.
    public static final Integer ERROR_FAIL_IC_TIMEOUT = 181;//读卡超时.
    public static final Integer ERROR_FAIL_IC_READ_ERR = 182;//读卡错误.
    public static final Integer ERROR_FAIL_IC_OTHER = 183;//读卡其它错误.

    /**
     * 设置时间
     */
    public static final Integer ERROR_SET_TIME_PARAM_ERR = 184;//设置时间参数非法.

    /**
     * 计算MAC
     */
    public static final Integer ERROR_CALCULATION_MAC_ALGORITHM_NOTSUPPORT = 185;//计算MAC算法不支持.
    public static final Integer ERROR_CALCULATION_MAC_KEY_NOT_EXIST = 186;//计算MAC,解密密钥不存在.
    /**
     * Its map entry below holds the parameter-error text, the same wording as the trailing comment
     * here, even though the constant's name says other error.
     */
    public static final Integer ERROR_CALCULATION_MAC_OTHER_ERROR = 187;//计算MAC,参数错误.

    /**
     * 清除AID密钥
     */
    public static final Integer ERROR_CLEAR_AIDKEY_PARAM = 188;//清除AID密钥参数非法
    /**
     * The clear operations reuse the same six-step meaning order as the load groups, numbered on
     * from 188. The clear-AID group covers 188 to 193 and the clear-CAPK group covers 194 to 199.
     */
    public static final Integer ERROR_CLEAR_AIDKEY_EXCEPTION = 189;//清除AID密钥异常
    public static final Integer ERROR_CLEAR_AIDKEY_ALGORITHM_NOTSUPPORT = 190;//清除AID密钥算法不支持
    public static final Integer ERROR_CLEAR_AIDKEY_KEY_NOT_EXIST = 191;//清除AID密钥,解密密钥不存在.
    public static final Integer ERROR_CLEAR_AIDKEY_PARAMETER_ERROR = 192;//清除AID密钥,参数错误.
    public static final Integer ERROR_CLEAR_AIDKEY_OTHER_ERROR = 193;//清除AID密钥,其它错误.

    /**
     * 清除CAPK密钥
     */
    public static final Integer ERROR_CLEAR_CAPKKEY_PARAM = 194;//清除CAPK密钥参数非法
    public static final Integer ERROR_CLEAR_CAPKKEY_EXCEPTION = 195;//清除CAPK密钥异常
    public static final Integer ERROR_CLEAR_CAPKKEY_ALGORITHM_NOTSUPPORT = 196;//清除CAPK密钥算法不支持
    public static final Integer ERROR_CLEAR_CAPKKEY_KEY_NOT_EXIST = 197;//清除CAPK密钥,解密密钥不存在.
    public static final Integer ERROR_CLEAR_CAPKKEY_PARAMETER_ERROR = 198;//清除CAPK密钥,参数错误.
    public static final Integer ERROR_CLEAR_CAPKKEY_OTHER_ERROR = 199;//清除CAPK密钥,其它错误.

    static {
        // The static block depends on textual order. The map and every Integer constant are
        // declared above it, so they are already set when it runs. Moving it above those
        // declarations would be an illegal forward reference. At this point the map is freshly
        // built and empty, so the clear leaves it unchanged.
        ErroCodeMap.clear();
        // The order of the put calls does not affect lookups. Each key is distinct, so no later
        // put overwrites an earlier one, and the keys end up exactly 1 to 31 and 160 to 199.
        ErroCodeMap.put(ERROR_LOAD_MASTERKEY_PARAM,"加载主密钥参数非法");
        ErroCodeMap.put(ERROR_LOAD_MASTERKEY_EXCEPTION,"加载主密钥异常");
        ErroCodeMap.put(ERROR_LOAD_MASTERKEY_ALGORITHM_NOTSUPPORT,"加载主密钥算法不支持");
        ErroCodeMap.put(ERROR_LOAD_MASTERKEY_KEY_NOT_EXIST,"加载主密钥,解密密钥不存在.");
        ErroCodeMap.put(ERROR_LOAD_MASTERKEY_PARAMETER_ERROR,"加载主密钥,参数错误.");
        ErroCodeMap.put(ERROR_LOAD_MASTERKEY_OTHER_ERROR,"加载主密钥,其它错误.");

        ErroCodeMap.put(ERROR_LOAD_TRANSKEY_PARAM,"传输密钥参数非法");
        ErroCodeMap.put(ERROR_LOAD_TRANSKEY_EXCEPTION,"传输密钥异常");
        ErroCodeMap.put(ERROR_LOAD_TRANSKEY_ALGORITHM_NOTSUPPORT,"传输密钥算法不支持");
        ErroCodeMap.put(ERROR_LOAD_TRANSKEY_KEY_NOT_EXIST,"传输密钥,解密密钥不存在.");
        ErroCodeMap.put(ERROR_LOAD_TRANSKEY_PARAMETER_ERROR,"传输密钥,参数错误.");
        ErroCodeMap.put(ERROR_LOAD_TRANSKEY_OTHER_ERROR,"传输密钥,其它错误.");

        ErroCodeMap.put(ERROR_LOAD_PINKEY_PARAM,"PIN密钥参数非法");
        ErroCodeMap.put(ERROR_LOAD_PINKEY_EXCEPTION,"PIN密钥异常");
        ErroCodeMap.put(ERROR_LOAD_PINKEY_ALGORITHM_NOTSUPPORT,"PIN密钥算法不支持");
        ErroCodeMap.put(ERROR_LOAD_PINKEY_KEY_NOT_EXIST,"PIN密钥,解密密钥不存在.");
        ErroCodeMap.put(ERROR_LOAD_PINKEY_PARAMETER_ERROR,"PIN密钥,参数错误.");
        ErroCodeMap.put(ERROR_LOAD_PINKEY_OTHER_ERROR,"PIN密钥,其它错误.");

        ErroCodeMap.put(ERROR_LOAD_MACKEY_PARAM,"MAC密钥参数非法");
        ErroCodeMap.put(ERROR_LOAD_MACKEY_EXCEPTION,"MAC密钥异常");
        ErroCodeMap.put(ERROR_LOAD_MACKEY_ALGORITHM_NOTSUPPORT,"MAC密钥算法不支持");
        ErroCodeMap.put(ERROR_LOAD_MACKEY_KEY_NOT_EXIST,"MAC密钥,解密密钥不存在.");
        ErroCodeMap.put(ERROR_LOAD_MACKEY_PARAMETER_ERROR,"MAC密钥,参数错误.");
        ErroCodeMap.put(ERROR_LOAD_MACKEY_OTHER_ERROR,"MAC密钥,其它错误.");

        ErroCodeMap.put(ERROR_LOAD_TDKKEY_PARAM,"TDK密钥参数非法");
        ErroCodeMap.put(ERROR_LOAD_TDKKEY_EXCEPTION,"TDK密钥异常");
        ErroCodeMap.put(ERROR_LOAD_TDKKEY_ALGORITHM_NOTSUPPORT,"TDK密钥算法不支持");
        ErroCodeMap.put(ERROR_LOAD_TDKKEY_KEY_NOT_EXIST,"TDK密钥,解密密钥不存在.");
        ErroCodeMap.put(ERROR_LOAD_TDKKEY_PARAMETER_ERROR,"TDK密钥,参数错误.");
        ErroCodeMap.put(ERROR_LOAD_TDKKEY_OTHER_ERROR,"TDK密钥,其它错误.");

        // The AID group's entries span both numeric blocks. Its first put uses key 31 and the rest
        // use 160 to 164.
        ErroCodeMap.put(ERROR_LOAD_AIDKEY_PARAM,"AID密钥参数非法");
        ErroCodeMap.put(ERROR_LOAD_AIDKEY_EXCEPTION,"AID密钥异常");
        ErroCodeMap.put(ERROR_LOAD_AIDKEY_ALGORITHM_NOTSUPPORT,"AID密钥算法不支持");
        ErroCodeMap.put(ERROR_LOAD_AIDKEY_KEY_NOT_EXIST,"AID密钥,解密密钥不存在.");
        ErroCodeMap.put(ERROR_LOAD_AIDKEY_PARAMETER_ERROR,"AID密钥,参数错误.");
        ErroCodeMap.put(ERROR_LOAD_AIDKEY_OTHER_ERROR,"AID密钥,其它错误.");

        ErroCodeMap.put(ERROR_LOAD_CAPKKEY_PARAM,"CAPK密钥参数非法");
        ErroCodeMap.put(ERROR_LOAD_CAPKKEY_EXCEPTION,"CAPK密钥异常");
        ErroCodeMap.put(ERROR_LOAD_CAPKKEY_ALGORITHM_NOTSUPPORT,"CAPK密钥算法不支持");
        ErroCodeMap.put(ERROR_LOAD_CAPKKEY_KEY_NOT_EXIST,"CAPK密钥,解密密钥不存在.");
        ErroCodeMap.put(ERROR_LOAD_CAPKKEY_PARAMETER_ERROR,"CAPK密钥,参数错误.");
        ErroCodeMap.put(ERROR_LOAD_CAPKKEY_OTHER_ERROR,"CAPK密钥,其它错误.");

        ErroCodeMap.put(ERROR_CLEAR_AIDKEY_PARAM,"清除AID密钥参数非法");
        ErroCodeMap.put(ERROR_CLEAR_AIDKEY_EXCEPTION,"清除AID密钥异常");
        ErroCodeMap.put(ERROR_CLEAR_AIDKEY_ALGORITHM_NOTSUPPORT,"清除AID密钥算法不支持");
        ErroCodeMap.put(ERROR_CLEAR_AIDKEY_KEY_NOT_EXIST,"清除AID密钥,解密密钥不存在.");
        ErroCodeMap.put(ERROR_CLEAR_AIDKEY_PARAMETER_ERROR,"清除AID密钥,参数错误.");
        ErroCodeMap.put(ERROR_CLEAR_AIDKEY_OTHER_ERROR,"清除AID密钥,其它错误.");


        ErroCodeMap.put(ERROR_CLEAR_CAPKKEY_PARAM,"清除CAPK密钥参数非法");
        ErroCodeMap.put(ERROR_CLEAR_CAPKKEY_EXCEPTION,"清除CAPK密钥异常");
        ErroCodeMap.put(ERROR_CLEAR_CAPKKEY_ALGORITHM_NOTSUPPORT,"清除CAPK密钥算法不支持");
        ErroCodeMap.put(ERROR_CLEAR_CAPKKEY_KEY_NOT_EXIST,"清除CAPK密钥,解密密钥不存在.");
        ErroCodeMap.put(ERROR_CLEAR_CAPKKEY_PARAMETER_ERROR,"清除CAPK密钥,参数错误.");
        ErroCodeMap.put(ERROR_CLEAR_CAPKKEY_OTHER_ERROR,"清除CAPK密钥,其它错误.");


        // The entries from here down follow a different order than the constants above. Clear AID
        // and clear CAPK were put before PIN entry, terminal setup, IC and time.
        ErroCodeMap.put(ERROR_PIN_CANCEL_INPUT,"取消输入密码.");
        ErroCodeMap.put(ERROR_PIN_INPUT_TIMEOUT,"输入密码超时.");
        ErroCodeMap.put(ERROR_PIN_OTHER_ERROR,"输入密码其他错误.");

        ErroCodeMap.put(ERROR_PINKEY_NOT_EXIST,"密钥不存在.");

        ErroCodeMap.put(ERROR_SETTERMINAL_FAIL,"设置失败.");
        ErroCodeMap.put(ERROR_SETTERMINAL_PARAMETER_ERROR,"参数错误.");
        ErroCodeMap.put(ERROR_SETTERMINAL_OTHER_ERROR,"其它错误.");

        ErroCodeMap.put(ERROR_FAIL_IC_FALLBACK,"IC不能降级使用.");
        ErroCodeMap.put(ERROR_FAIL_IC_READ,"IC读卡失败.");
        ErroCodeMap.put(ERROR_FAIL_IC_CANCEL,"取消读卡.");
        ErroCodeMap.put(ERROR_FAIL_IC_TIMEOUT,"读卡超时.");
        ErroCodeMap.put(ERROR_FAIL_IC_READ_ERR,"读卡错误.");
        ErroCodeMap.put(ERROR_FAIL_IC_OTHER,"读卡其它错误.");

        ErroCodeMap.put(ERROR_SET_TIME_PARAM_ERR,"设置时间参数非法.");

        ErroCodeMap.put(ERROR_CALCULATION_MAC_ALGORITHM_NOTSUPPORT,"计算MAC算法不支持.");
        ErroCodeMap.put(ERROR_CALCULATION_MAC_KEY_NOT_EXIST,"计算MAC,解密密钥不存在.");
        // This last put brings the map to 71 entries. Any new constant needs a matching put in
        // this block, or lookups for it return null.
        ErroCodeMap.put(ERROR_CALCULATION_MAC_OTHER_ERROR,"计算MAC,参数错误.");
    }


}
