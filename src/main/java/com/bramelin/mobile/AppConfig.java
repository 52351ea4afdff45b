/*
 * Holds the app's shared constants in one static class: string keys, numeric result and request
 * codes, business type numbers, external-storage folder paths, statistics event ids, other apps'
 * package names and asset page URLs. Other classes read them directly, as SignDialog reads
 * TRANS_CUS and EVENT_SETTLEMENT_CARD. Folder paths are built once, when the class is first
 * loaded, by appending fixed names to the external storage root. Most fields are final, but
 * INIT_PAGE_PATH, INIT_ERROR_PAGE_PATH, telNumber and sessionState are plain statics, so any code
 * can reassign them and every reader then sees the new value.
 */
package com.bramelin.mobile;

import android.os.Environment;

/**
 * 常量类
 */
public class AppConfig {

    /**
     * Bare host names with no scheme, port or path; anything that builds a URL from them has to
     * supply those parts.
     */
    public static final String leFuDomain1 = "i.payapp.example";
    public static final String leTouDomain = "ad.payapp.example";

    /**
     * key
     */
    public static final String CITY_CODE = "cityCode";
    public static final String CITYCODE_DF56 = "DF56";
    public static final String CONSUME_DF42 = "DF42";
    public static final String MD = "MD";
    public static final String APPINFO = "DF53";// APP应用信息
    public static final String DEVICE_ID = "DF8010";// 该终端设备号
    public static final String DEVICE_TYPE = "DF8011";// 该终端终端类型（如：手机）
    public static final String BLACK_TYPE = "DF8012"; // 交易校验类型
    /**
     * ERROR_E38_MSG, _TY, _1 and _TY1 below form a two-by-two set: with or without the new_
     * prefix, and ending in ic or ty.
     */
    public static final String ERROR_E38 = "error_e38";

    public static final String VISITOR = "VISITOR";
    public static final String ERROR_E38_MSG = "new_swip_and_pin_ic";
    public static final String ERROR_E38_MSG_TY = "new_swip_and_pin_ty";
    public static final String ERROR_E38_MSG_1 = "swip_and_pin_ic";
    public static final String ERROR_E38_MSG_TY1 = "swip_and_pin_ty";

    public static final String PHONEUUID = "DF52";// 手机唯一标识(终端号)--国付宝
    /**
     * The two M188 keys are plain camel-case words, unlike the DF tags beside them.
     */
    public static final String M188_APPINFO = "appInfo";// 188-appInfo
    public static final String M188_PHONEUUID = "phoneImei";// 188-phoneimei
    public static final String DevCode = "5Y2H5YAL5PSV5LU"; // 新大陆设备号
    public static final String COUPON_KEY = "DF60"; // 选择不同类型的优惠券
    public static final String SM_DF8013 = "DF8013"; // 实名交易渠道
    /**
     * The value contains a pipe, and String.split treats | as regex alternation, so splitting on
     * it needs an escaped pipe or Pattern.quote.
     */
    public final static String QUICK_PAY_FLAG = "A1|07"; //使用快捷支付成功的标志
    public final static String PLAN_CONSUME_KEY = "PLAN_CONSUME_KEY";

    // 生物识别
    public static final String NO_PIN_FLAG = "FFFFFFFF";
    /**
     * NO_PIN_FLAG is 8 F characters and this one is 16, so an equality check against either
     * matches only a string of that exact length.
     */
    public static final String NO_PIN_FLAG_F = "FFFFFFFFFFFFFFFF";// 指纹
    public static final String QUICKPAY_DF26 = "DF26";

    /**
     * SignDialog compares AppContext.getCustomerType() with TRANS_CUS to decide whether its
     * go-certify link can show; SETT_CUS, being a different value, takes the non-TRANS_CUS path
     * there.
     */
    public static final String SETT_CUS = "SETT_CUS";
    public static final String TRANS_CUS = "TRANS_CUS";

    public static final String ZZTX = "ZZTX"; //账户体系
    public static final String T1 = "T1";
    public static final String IS_PERFECT_AUTH = "is_perfect_auth";//首次登录是否认证
    /**
     * Success and failure are +100 and -100; the negative codes -401 to -403 below share the same
     * int space.
     */
    public static final int OPERATE_SUCCESS = 100;
    public static final int OPERATE_FAILED = -100;
    public static final int UPDATE_ARGS_FAILED = -402;

    public static final int TRANSACTION_ERR_CODE_96 = 96;
    /**
     * This and SIGN_IN_FAILED are both -403, so a returned code cannot tell them apart, and a
     * switch may use only one of them as a case label.
     */
    public static final int SIGN_IN_FAILED_NEED_MK = -403;
    public static final int SIGN_IN_FAILED = -403;
    public static final int NEXT_STEP_FAILED_LINK = -401;
    /**
     * Request results are four-digit strings, so compare them with equals rather than ==.
     */
    public static final String REQUEST_SUCCESS = "0000";
    public static final String REQUEST_FAILED = "0001";
    /**
     * The codes 3003 to 3005 and 4004 to 4006 are all distinct; a new code matched in the same
     * handler must not reuse any of them.
     */
    public static final int TAKE_PHOTO = 3003;
    public static final int COMPARE_BANK_CARD_NO = 4005;
    public static final int COMPARE_ID_CARD_INFO = 4004;
    public static final int CHOOSE_BRANCH = 3004;
    public static final int CUSTOM_TAKE_PHOTO = 3005;
    public static final int TRADE_AUTH_ALERT = 4006;

    /**
     * Business types step by ten from 21 to 61, then jump to 92 and 93; all seven values are
     * distinct.
     */
    public static final int BUSINESS_TYPE_PURCHASE = 21;
    public static final int BUSINESS_TYPE_PURCHASE_VOID = 31;
    public static final int BUSINESS_TYPE_BALANCE = 41;
    public static final int BUSINESS_TYPE_CCPB = 51;
    public static final int BUSINESS_TYPE_MR = 61;
    public static final int BUSINESS_TYPE_RZ = 92;
    public static final int BUSINESS_TYPE_SM = 93;

    /**
     * 60 * 1000 is evaluated as an int, 60000, then widened to long: 60 seconds in milliseconds.
     */
    public static final long COUNT_DOWN_TIME = 60 * 1000;
    /**
     * 保存根路径
     */
    public static final String SDCARD_FOLDER = Environment
            .getExternalStorageDirectory() + "/you-shua";

    /**
     * SDCARD_FOLDER has no trailing slash and each sub-folder adds one, so for a root of
     * /storage/emulated/0 this gives /storage/emulated/0/you-shua/ysPic/; the root is read once at
     * class load and never refreshed.
     */
    public static final String OPEN_USER_PIC_FOLDER = SDCARD_FOLDER + "/ysPic/";
    public static final String RAISE_LIMIT_PIC_FOLDER = SDCARD_FOLDER + "/raiseLimitPic/";
    public static final String CCPB_CACHE_FOLDER = SDCARD_FOLDER + "/ccpbCache/";
    /**
     * Because these paths come from a method call they are not compile-time constants, so readers
     * get the value computed at class initialization rather than an inlined copy.
     */
    public static final String CACHE_FOLDER = SDCARD_FOLDER + "/cache/";

    /**
     * 检测新版本时间间隔，单位：ms
     */
    public final static Long APP_UPDATE = 21600000L; //6小时
    /**
     * 保存在本机的APK安装包文件名
     */
    public final static String SAVEFILENAME = "youshua.apk";
    /**
     * 保存文件
     */
    public final static String SAVEPATH = AppConfig.SDCARD_FOLDER + "/appUpdate/";

    //事件统计id
    public static final String TIME_COUNT1_EVENT = "time_count1";
    /**
     * The string values, not the constant names, are the ids passed on, as SignDialog passes
     * EVENT_SETTLEMENT_CARD to Tools.dataCount; changing a value changes the id sent.
     */
    public static final String TIME_COUNT2_EVENT = "time_count2";
    public static final String SUCCESS_TRADE_EVENT = "trade_suc"; // 交易过程中成功

    public static final String TIME_COUNT1_READ_CARD_EVENT = "time_read_card_count1";
    public static final String TIME_COUNT2_READ_CARD_EVENT = "time_read_card_count2";
    public static final String TIME_COUNT3_READ_CARD_EVENT = "time_read_card_count3";
    public static final String SUCCESS_READ_EVENT = "read_suc";//刷卡读卡成功
    public static final String SUCCESS_RATE_EVENT = "success_rate";

    public static final String MODULE_TAB_COUNT = "module_tab_count";
    public static final String CLICK_DUOLABAO_SETTLECARD = "click_duolabao_settlecard";
    public static final String CLICK_DUOLABAO_INFOMATION = "click_duolabao_infomation";
    public static final String CLICK_DUOLABAO_LOGISTICS_DETAIL = "click_duolabao_logistics_detail";
    public static final String CLICK_WITHDRAW = "click_withdraw";
    public static final String MODULE_TAB = "module_tab";
    public static final String LOAD_SWIP_CARD = "load_swip_card";
    public static final String CLICK_BALANCE_INQUIRY = "click_balance_inquiry";
    public static final String LOAD_LOGIN = "load_login";
    public static final String LOAD_REGISTER = "load_register";
    public static final String LOAD_RETRIEVE_PASSWORD_FIRST_STEP = "load_retrieve_password_first_step";
    public static final String LOAD_RETRIEVE_PASSWORD_SECOND_STEP = "load_retrieve_password_second_step";
    public static final String LOAD_NOVICE_BOOT = "load_novice_boot";
    public static final String MODULE_SWIP_CARD = "module_swip_card";
    /**
     * The LOAD_TRARE constants hold values spelled load_trade, so a search by value needs that
     * spelling.
     */
    public static final String LOAD_TRARE_FAIL = "load_trade_fail";
    public static final String LOAD_TRARE_SUC = "load_trade_suc";
    public static final String LOAD_TRARE_AMOUNT = "load_trade_amount";
    public static final String LOAD_BIG_TRARE_AMOUNT = "load_big_trade_amount";
    public static final String LOAD_FIND_BRANCH = "load_find_branch";
    public static final String LOAD_TRARE_INPUT_PASSWORD = "load_trade_input_password";
    public static final String LOAD_TRARE_SIGN = "load_trade_sign";
    public static final String LOAD_TRARE_SWIP_CARD = "load_trade_swip_card";
    public static final String LOAD_CARD_ONLINE = "load_card_on_line";
    public static final String MODULE_MY_SUBSIDY_ACCOUNT = "module_my_subsidy_account";
    public static final String LOAD_MINE_MY_SETTLE_CARD = "load_mine_my_settle_card";
    /**
     * The value ends in settlt_info while the name says SETTLE_INFO; a search by value must use
     * the value's spelling.
     */
    public static final String LOAD_MINE_SETTLE_INFO = "load_mine_settlt_info";
    public static final String LOAD_MINE_TRADE_MANAGE = "load_mine_trade_manage";
    public static final String LOAD_MINE_TRADE_DETAIL = "load_mine_trade_detail";
    public static final String LOAD_MINE_COMMON_PROBLEM = "load_mine_common_problem";
    public static final String LOAD_MINE_ABOUT_YOUSHUA = "load_mine_about_youshua";
    public static final String LOAD_MINE_MODIFY_PASSWORD = "load_mine_modify_password";
    public static final String LOAD_MINE_MY_INFO = "load_mine_my_info";
    public static final String MODULE_MESSAGE_CENTER = "module_message_center";
    public static final String MODULE_MY_COUPON = "module_my_coupon";
    public static final String LOAD_MESSAGE_CENTER = "load_message_center";
    public static final String LOAD_MESSAGE_PLATFORM_NOTICE_DETAIL = "load_message_platform_notice_detail";
    public static final String LOAD_MESSAGE_ACTIVITY_REMINDER_DETAIL = "load_message_activity_reminder_detail";
    public static final String MODULE_PROMOTE_QUOTA = "module_promote_quota";
    public static final String LOAD_MINE = "load_mine";
    public static final String MODULE_MINE = "module_mine";

    //推送商家 上送字段
    public static final String LOAD_IDENTITY_AUTH = "load_identity_auth";
    public static final String MODULE_CREDITCARD_AUTH = "module_creditcard_auth";
    public static final String MODULE_CREDIT_CARD = "module_credit_card";
    public static final String LOAD_CREDIT_CARD = "load_credit_card";
    public static final String LOAD_ADD_CREDIT_CARD_NO = "load_add_credit_card_no";
    public static final String LOAD_ADD_CREDIT_CARD_INFO = "load_add_credit_card_info";
    public static final String LOAD_CREDIT_CARD_ARTICLE_DETAIL = "load_credit_article_detail";
    public static final String CLICK_CREDIT_CARD_ARTICLE_SHARE = "click_credit_article_share";
    public static final String LOAD_CREDIT_CARD_ACTIVITY_ALL = "load_credit_activity_all";
    public static final String LOAD_CREDIT_CARD_ACTIVITY_DETAIL = "load_credit_activity_detail";
    public static final String CLICK_CREDIT_CARD_ACTIVITY_HINT_CLOSE = "click_credit_activity_hint_close";
    public static final String CLICK_CREDIT_CARD_ACTIVITY_HINT_OPEN = "click_credit_activity_hint_open";
    public static final String MODULE_FUNCTION = "module_function";
    public static final String LOAD_MY_CREDIT_CARD_LIST = "load_my_credit_card_list";
    public static final String LOAD_MY_CREDIT_CARD_DETAIL = "load_my_credit_card_detail";
    public static final String LOAD_CHOOSE_CREDIT_CARD = "load_choose_credit_card";
    public static final String LOAD_MY_CREDIT_ADD_CARD_NO = "load_my_credit_add_card_no";
    public static final String LOAD_MY_CREDIT_ADD_CARD_INFO = "load_my_credit_add_card_info";
    public static final String CLICK_MY_CREDIT_CARD_MANAGE = "click_my_credit_card_manage";
    public static final String CLICK_MY_CREDIT_CARD_DELETE = "click_my_credit_card_delete";
    public static final String LOAD_MY_CREDIT_CARD_EDIT = "load_my_credit_card_edit";
    public static final String LOAD_MY_CREDIT_CARD_REPAMENT = "load_my_credit_card_repayment";
    public static final String LOAD_MY_CREDIT_CARD_REPAY_HISTORY = "load_my_credit_card_repay_history";

    /**
     * The value is load_flow_xeplain, which does not match the constant name letter for letter.
     */
    public static final String LOAD_FOLLOW_EXPLAIN = "load_flow_xeplain";
    public static final String CLICK_FOLLOW_EXPLAIN_DOWNLOAD_QRCODE = "click_follow_explain_download_qrcode";
    public static final String CLICK_FOLLOW_EXPLAIN_CONTINUE_WITHDRAW = "click_follow_explain_contunue_withdraw";

    //分享展示次数
    public static final String CREDITCARDAPPLY_CLICK_SHARE_WEIXIN = "creditcardapply_click_share_weixin";
    public static final String CREDITCARDAPPLY_CLICK_SHARE_WEIXINFRIEND = "creditcardapply_click_share_weixinfriend";
    public static final String CREDITCARDAPPLY_SHARE_COMPLETE_WEIXIN = "creditcardapply_share_complete_weixin";
    public static final String CREDITCARDAPPLY_SHARE_COMPLETE_WEIXINFRIEND = "creditcardapply_share_complete_weixinfriend";

    //我的交易
    public static final String CREDITCARDAPPLY_CLICK_HOME_REPAYMENT_ITEM = "creditcardapply_click_home_repayment_item";
    public static final String CREDITCARDAPPLY_CLICK_REPAYMENT_LIST_BTN = "creditcardapply_click_repayment_list_btn";


    public static final String PACKAGE_NAME_QQ = "com.tencent.mobileqq";
    public static final String PACKAGE_NAME_SINA = "com.sina.weibo";
    public static final String PACKAGE_NAME_WECHAT = "com.tencent.mm";

    //活动
    public static final String ACTIVITY_20180101 = "KY_YOUSHUA_20180101_KUCUN";
    public static final String SHARE_DIALOG = "share_dialog";


    /**
     * These values begin with cilck_, so a search for click_ will not find them.
     */
    public static final String CLICK_SUBSIDY_ACCOUNT_EXPLAIN = "cilck_sub_account_explain";
    public static final String CLICK_SUBSIDY_ACCOUNT_WITHDRAW = "cilck_sub_account_withdraw";
    public static final String CLICK_SUBSIDY_ACCOUNT_GET_DETAIL = "cilck_sub_account_get_detail";
    public static final String CLICK_SUBSIDY_ACCOUNT_WITHDRAW_DETAIL = "cilck_sub_account_withdraw_detail";
    /**
     * The name says CLICK but the value starts with module_, grouping it with the module ids by
     * value.
     */
    public static final String CLICK_SWIP_CARD_PAY = "module_swip_card_pay";


    public static final String LOAD_SUBSIDY_ACCOUNT = "load_subsidy_account";
    public static final String LOAD_WITHDRAW = "load_withdraw";

    /**
     * When used as a FileProvider authority this must equal the android:authorities of the
     * provider in the manifest, or FileProvider.getUriForFile throws IllegalArgumentException.
     */
    public static final String FILE_PROVIDER = "com.zenvito.qpay.fileprovider";

    public static String INIT_PAGE_PATH = "file:///android_asset/initPages/resource/index.html";
    public static String INIT_ERROR_PAGE_PATH = "file:///android_asset/initPages/resource/error.html";

    /**
     * Same root-plus-folder pattern as above, each ending in a slash so a file name can be
     * appended directly.
     */
    public static final String PIC_FOLDER = SDCARD_FOLDER + "/tps/";

    public static final String WX_QRPATH = SDCARD_FOLDER + "/qr/";

    //授信成功次数
    public static final String EVENT_ID_IMPROVE = "improve_main";

    /**
     * SignDialog sends this id, tagged settlement_enter, when its go-certify link opens the
     * settlement card screen with no custom listener set.
     */
    public static final String EVENT_SETTLEMENT_CARD = "event_settlement_card";

    /**
     * Not final: a value assigned at runtime replaces this default for every later reader in the
     * process.
     */
    public static String telNumber = "400-000-0000";

    /**
     * Sort number of the first step still waiting in the plan-detail list; later steps are greyed.
     */
    public static int sessionState;
}
