/*
 * Key strings for MMKV entries, several of them shaped like request paths.
 */
package com.zenvito.utils;

public class MMKVConstant {
    /**
     * 广告信息缓存
     */
    public static String APP_ADVERT_CACHE = "credit-ad-server/getYsAd";

    public static String APP_TAB_CACHE = "app/control/tab";

    public static String CLIPBOARD_TEXT_CACHE = "clipboard_text_cache";

    public static String DENIED_PERMISSION = "denied_permission";

    public static String REBATE_AMOUNT = "rebate_amount";

    public static String REBATE_WHITE_LIST_STATUS = "rebate_white_list_status";

    public static String NEED_SET_USER_INFO = "need_set_user_info";

    /**
     * This key, the treasure key below and IDC_LOCAL_CONFIG are read by MMKVManager.clearAll at
     * call time, so changing their values changes which entries survive a clear.
     */
    public static String STARTUP_CHECK_IN_EXCHANGE_CACHE = "app/check_in_cache/exchange";

    public static String STARTUP_CHECK_IN_TREASURE_CACHE = "app/check_in_cache/treasure";

    public static String POINT_SWITCH = "pointSwitch";

    /**
     * 淘宝是否授权
     */
    public static String TAOBAO_IS_AUTH = "transfer/member/taobao/getIsAuth";

    public static String TAOBAO_OPEN_ID = "transfer/member/taobao/openid";

    public static String INTEGRAL_REAL_URL = "transfer/getRealUrl";

    public static String IDC_LOCAL_CONFIG = "idc_local_config";
}
