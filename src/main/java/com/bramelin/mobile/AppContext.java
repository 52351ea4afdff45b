/*
 * Keeps the app's process-wide state in static fields and wraps its persisted settings behind
 * static getters and setters. Nearly every accessor reads or writes one of the SharedPreferences
 * stores exposed by the AppPrefs instance held in mArgs, so initPreferences has to run once
 * appContext is set and before any of them. A few flags are also cached in private fields:
 * initPreferences loads them from the store, and their setters update both the field and the
 * store. Beside the settings it holds the card-reader driver chosen by initDevice, per-transaction
 * values, shared executors and a long list of event id strings.
 */
package com.bramelin.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.amap.api.location.AMapLocationClient;
import com.baidu.location.LocationClient;
import com.zenvito.base.A;
import com.zenvito.base.AppPrefs;
import com.zenvito.db.AppDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.itron.protol.android.BLECommandController;
import com.dornenex.pos.AcDeviceControl;
import com.ng8.mobile.ui.ic.AudioAndBluetoothListenerImpl;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.MainAppContext;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceType;
import com.bramelin.mobile.utils.vo.MsgCodeMap;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.okhttp.responseBean.PerfectInfoBean;
import com.mcxiaoke.packer.helper.PackerNg;
import com.dorvovan.lflib.port.ReadCardSwiperInterface;
import com.dorvovan.lflib.portImpl.ReadCardSwiperImplment;
import com.zallalin.api.SwiperController;
import com.cylalix.lfmposlib.api.LFMposApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 内存里的和存在手机里的记录一些信息，如用户名，是否登录状态
 */
@SuppressWarnings("unused")
public class AppContext {

	/**
	 * Only one card-reader driver is kept at a time. initDevice sets this field and lfMposApi,
	 * dorvovanApi and mStartCtroller so that only the one for the selected device type is non-null.
	 */
	public static AcDeviceControl AcApi;

	/**
	 * Public mutable static; any class may change it, and nothing here resets it between
	 * transactions.
	 */
	public static boolean TXisNeedrf;



	/**
	 * Passed to AppPrefs.init, PackerNg, Tools and every driver factory in initDevice, so it must
	 * be assigned before initPreferences or initDevice runs; the Context arguments those methods
	 * take are not used in its place.
	 */
	public static MainAppContext appContext;
	public static LocationClient locClient;
	public static AMapLocationClient locationClient;

	public static String fromEnter = "消息中心";
	public static boolean isFromIntercept;

	public static boolean IS_SEARCH;// 是否搜索
	public static boolean IS_RESUME;
	public static boolean ACTIVITY_IS_RESUME;
	public static boolean ACTIVITY_IS_FLASH;
	public static boolean ACTIVITY_IS_LOARMORE;
	public static boolean TRADE_IS_FLASH = false;
	public static boolean TRADE_IS_LOARMORE = false;
	public static int isHasDevice = 0;
	public static boolean hasNewHeaderImg;
	public static boolean isCustomerSelect;
	public static boolean isOpenConsumePlan;

	public static String uMengValue = "";
	public static boolean needUpdatePayBackData;
	public static boolean needUpdatePayBackHistory;
	/**
	 * Loaded once from the "iis" entry in initPreferences and then kept in step by setInitSuccess,
	 * which updates this field and the stored entry together; isInitSuccess still gates it on the
	 * terminal and store codes.
	 */
	private static boolean isInitSuccess;// 是否激活成功(激活时定终端号、商户号)
	/**
	 * Same pattern as isInitSuccess, backed by the "iuas" entry and written by setUpdateArgsSucc.
	 */
	private static boolean isUpdatedArgsSucc;
	/**
	 * Cached copy of "isactivity"; isActivityDevice returns this field and never rereads the
	 * store.
	 */
	private static boolean isActivityDevice;// 是否激活设备
	/**
	 * Cached copy of "cashableamount", refreshed by setCashAbleAmount; getCashAbleAmount returns
	 * the field only.
	 */
	private static String cashableamount;

	/**
	 * Only filled from the "canotcashreason" entry in initPreferences; no method in this class
	 * writes that entry or this field afterwards.
	 */
	private static String canotcashreason;

	/**
	 * vipFlag, actFlag, posConnState and posPairState each mirror one stored string; their setters
	 * write the field first and then commit the entry, and their getters read only the field.
	 */
	private static String vipFlag;// 是否为vip
	private static String actFlag;// 是否为激活客户
	private static String posConnState;// pos连接状态
	private static String posPairState;// pos配对状态

	/**
	 * Null until initPreferences runs, and every accessor below dereferences it, so any call made
	 * earlier throws a NullPointerException.
	 */
	private static AppPrefs mArgs;
	/**
	 * One shared Gson instance serialises both the profile bean under "per_json" and the phone
	 * list under "pl".
	 */
	private static Gson gson = new Gson();
	/**
	 * Boxed and left null until assigned, so unboxing it in a condition before then throws a
	 * NullPointerException.
	 */
	public static Boolean isSwitchToSM;
	public static String df42 = "";
	/**
	 * The volatile transaction fields make a write from one thread, such as a reader callback,
	 * visible to reads on other threads; volatile does not make a read-then-write sequence on them
	 * atomic.
	 */
	public static volatile String validity;
	public static volatile String amount;
	public static String canWithDrawBalance;

	public static volatile String bankName;
	public static volatile String panSerial;

	public static volatile String creditCardNoForShow = "";

	public static volatile String amountForShow;
	public static volatile String ccpbAmountForShow;

	public static volatile String debitCardNoForShow = "";

	public static volatile String track2Data;
	public static volatile String pinBlock;
	public static volatile String creditCardNoField48;

	public static volatile String debitCardNoField2;

	public static volatile String field55;
	public static volatile String field59;
	/**
	 * Both counters start at the six-character string "000001" and are plain strings, so any
	 * increment has to happen outside this class.
	 */
	public static volatile String batchNo = "000001";
	public static volatile String systemTrackingNumber = "000001";

	public static LFMposApi lfMposApi;
	public static volatile String cardType;

	public static volatile String newMachineFlag;

	public static volatile String phonenumber;

	public static String editFlag;

	public static String serviceFee = "0.00";

	public static volatile String rcgAmountForShow;
	public static MsgCodeMap msgCodeMap = new MsgCodeMap();
	public static String settleType;
	public static String consumeType = "0000";
	public static boolean isQuickPay;
	public static boolean isBigBankCCPB;

	public static boolean isAgent;

	public static String planCardNo;

	public static String idNoForCCPB;
	public static String transNeedAuthAmount;
	public static boolean isAllAuth;

	public static String isNeedAuth;
	public static String isNeedClear;

	/**
	 * Boxed like isSwitchToSM, but starts at true rather than null.
	 */
	public static Boolean isT0Product = true;

	public static boolean isSucFaceAuth;

	public static String mccT1 = "";

	public static String mccT0 = "";

	public static boolean isCanNotQuickPayTrans = true;

	public static boolean isCanNotTransWithoutSettleCard;

	public static ReadCardSwiperInterface dorvovanApi;
	public static SwiperController mStartCtroller;
	public static String whichCardNo = "";

	public static boolean isReLoadFirstPage = true;

	public static Map<String, Boolean> mPmCatch = new HashMap<>();

	public static ExecutorService mPool;

	public static ExecutorService mSinglePool;
	public static volatile boolean isCheckingUpdate;
	/**
	 * Volatile with MAIN as its starting value, so readers on any thread see the latest
	 * assignment.
	 */
	public static volatile NaviTarget whichPage = NaviTarget.MAIN;

	public static String choseDevice;

	public static ArrayList<QRCardInfoBean> yssCardList = new ArrayList<>();

	// 更新全局配置
	public static boolean updateOrders = true;

	public static long timeTrace;

	/**
	 * Event ids are plain strings, and code that consumes them sees only the value:
	 * event_open_exc_id, event_open_error_id and event_search_error_id share one value, as do
	 * event_init_err_id and event_swing_err_id, so a value alone cannot tell those events apart.
	 */
	public static String req_trans_err_calc = "req_trans_err_calc";

	public static String req_trans_err_count = "req_trans_err_count";

	public static String event_immediate_auth_id = "immediate_auth_event";
	public static String event_trigger_auth_id = "trigger_auth_event";
	public static String event_id = "sign_page";

	// 登录首页
	public static String event_login_count_id = "event_login_count_id";

	// 计算登录首页
	public static String event_login_calc_id = "event_login_calc_id";

	// 验证cookie登录结果
	public static String event_check_cookie_id = "event_check_cookie_id";

	// 验证access_token登录结果
	public static String event_check_response_id = "event_check_response_id";

	// 验证sign_in登录结果
	public static String event_check_act_response_id = "event_check_act_response_id";

	// 签到接口请求过程出错
	public static String event_request_err_id = "event_request_err_id";

	// 计算pinblock为null
	public static String event_pinblock_null_id = "event_pinblock_null_id";

	public static String event_machines_i21b_id = "machines_ic";
	public static String event_machines_ty633_id = "machines_ty";
	public static String event_machines_wp30_id = "machines_wp30";

	// 版本
	public static String event_version_4_1_0_err_id = "appversion4_1_0";

	public static String event_version_id = "version_type";

	public static String event_machines_type_id = "machines_type";
	public static String event_machines_nfc_id = "machines_nfc";

	public static String event_machines_K205_id = "machines_k205";

	public static String event_machines_step_1_id = "pay_card_step_1";

	public static String event_machines_step_2_id = "pay_card_step_2";

	public static String event_machines_step_3_id = "pay_card_step_3";

	public static String event_machines_step_4_id = "pay_card_step_4";

	public static String event_statistics_id = "event_statistics_id";

	public static String event_statistics_trading_equipment_id = "statistics_trading_equipment";

	public static String event_statistics_trading_equipment_branch_id = "statistics_trading_branch_equipment";

	public static String event_statistics_city1_id = "event_statistics_city1_id";
	public static String event_statistics_city_id = "event_statistics_city_id";
	public static String event_statistics_city_code_id = "event_statistics_city_code_id";
	public static String event_statistics_city_code_ex_id = "event_statistics_city_code_ex_id";
	public static String event_statistics_city_code_io_ex_id = "event_statistics_city_code_io_ex_id";
	public static String event_statistics_city_code_json_ex_id = "event_statistics_city_code_json_ex_id";

	// 通过百度API获取数据失败
	public static String event_statistics_get_baidu_code_er_id = "event_statistics_get_baidu_code_er_id";
	public static String event_statistics_get_baidu_code_msg_er_id = "event_statistics_get_baidu_code_msg_er_id";

	// 高德成功获取
	public static String event_statistics_gd_location_succ_id = "event_statistics_gd_location_succ_id";

	// 主页定位为null或者为空的情况统计
	public static String event_statistics_empty_location_id = "event_statistics_empty_location_id";

	// 取消定位
	public static String event_statistics_cancel_location_id = "event_statistics_cancel_location_id";

	// 在输入金额页面取消定位
	public static String event_statistics_cancel_location_on_input_amount_id = "event_statistics_cancel_location_on_input_amount_id";

	public static String event_statistic_other_id = "event_statistic_other_id";

	public static String event_get_two_track_err_id = "get_two_track_err";

	public static String event_get_magnetic_card_no_err_id = "get_magnetic_card_no_err";

	public static String event_get_cart_type_err_id = "get_cart_type_err";

	public static String event_get_cart_type_exc_id = "get_cart_type_exc";

	public static String event_get_pinblock_err_id = "get_pinblock_err";

	// 高德获得定位信息失败
	public static String event_gd_get_location_err_id = "event_gd_get_location_err_id";

	// 高德返回定位信息出错
	public static String event_gd_get_location_err_msg_id = "event_gd_get_location_err_msg_id";

	// 高德获得定位信息null
	public static String event_gd_get_location_null_id = "event_gd_get_location_null_id";

	// 高德获得定位信息null
	public static String event_gd_get_location_null_msg_id = "event_gd_get_location_null_msg_id";


	public static String event_get_check_mac_err_id = "check_mac_err";

	public static String event_get_mac_err_id = "get_mac_err";

	public static String event_get_sn_err_id = "get_sn_err";

	/**
	 * From here on most values are Chinese descriptions instead of snake_case keys, so these ids
	 * differ in form from the ones above.
	 */
	public static String event_get_pinblock_error_id = "获得pinblock错误";

	public static String event_swip_card_error_id = "刷卡异常";

	public static String event_swip_card_no_good_error_id = "刷卡不良";

	public static String event_get_card_type_error_id = "获取卡类型失败";

	public static String event_get_card_type_exc_id = "获取卡类型异常";

	public static String event_get_card_no_error_id = "获取卡号错误";
	public static String event_get_pic_error_id = "获取签名图片失败";

	public static String event_get_serial_number_error_id = "获得流水号失败";

	public static String event_update_serial_number_error_id = "更新流水号失败";

	public static String event_init_error_id = "初始化失败";

	public static String event_get_batch_number_error_id = "获得批次号失败";

	public static String event_update_batch_number_error_id = "更新批次号失败";

	public static String event_get_batch_number_ex_id = "获得批次号异常";

	public static String event_update_batch_number_ex_id = "更新批次号异常";

	public static String event_init_exc_id = "初始化异常";

	public static String event_open_exc_id = "用户没有打开机具";

	public static String event_open_error_id = "用户没有打开机具";

	public static String event_open_pboc_error_id = "开始PBOC错误";

	public static String event_pboc_error_id = "PBOC错误";

	public static String event_search_error_id = "用户没有打开机具";

	public static String event_search_timeout_error_id = "搜索超时";

	public static String event_no_card_error_id = "不是正确的IC卡";

	public static String event_second_track_id = "磁条卡获得二磁道错误";

	public static String event_count_mac_error_id = "计算mac失败";

	public static String event_get_master_key_err_id = "get_master_key_err";

	public static String event_inject_master_key_err_id = "inject_master_key_err";

	public static String event_get_work_key_err_id = "get_work_key_err";

	public static String event_inject_mac_key_err_id = "inject_mac_key_err";

	public static String event_inject_pin_mac_err_id = "inject_pin_err";

	public static String event_inject_serial_no_err_id = "inject_serial_no_err";

	public static String event_inject_batch_err_id = "inject_batch_err";

	public static String event_get_sn_error_id = "获取sn失败";

	public static String event_get_work_key_error_id = "获取工作秘钥异常";

	public static String event_into_work_key_error_id = "注入工作秘钥异常";

	public static String event_get_main_key_error_id = "获取主秘钥异常";

	public static String event_into_main_key_error_id = "注入主秘钥异常";

	public static String event_pboc_listener_err_id = "pboc_listener_err";

	public static String event_init_err_id = "init_err";

	public static String event_swing_err_id = "init_err";

	public static String event_open_dev_err_id = "open_dev_err";

	public static String event_start_pboc_err_id = "start_pboc_err";

	public static String event_search_dev_err_id = "search_dev_err";

	public static String event_sign_err_id = "sign_err";

	public static String event_get_batch_serial_no_err_id = "get_batch_serial_no_err";

	public static String event_inject_batch_serial_no_err_id = "inject_batch_serial_no_err";

	public static String isFromBrowser;

	/**
	 * Must run before any other getter or setter here, because they all go through mArgs and would
	 * throw a NullPointerException while it is null. Calling it again destroys the previous
	 * AppPrefs first, so a second call rebuilds the stores instead of stacking a new instance on
	 * the old one.
	 */
	public static void initPreferences() {
		if (mArgs != null) {
			mArgs.destroy();
			mArgs = null;
		}
		// init must come before getInstance, because getInstance returns the instance that init
		// just built for appContext.
		AppPrefs.init(appContext);
		mArgs = AppPrefs.getInstance();
		// Built only after mArgs is set, because getCustomerNo and getSn read through it; with no
		// stored customer number the string begins "noCustomerNo,SN:" followed by the stored
		// serial, or by nothing when none is saved.
		uMengValue = getCustomerNo() + ",SN:" + getSn() + ",版本: "
				+ Tools.getUmengAppVersion(AppContext.appContext) + ",手机型号: "
				+ android.os.Build.MODEL + ",SDK:"
				+ android.os.Build.VERSION.SDK_INT + ",版本号:"
				+ android.os.Build.VERSION.RELEASE;

		// 设置一些本地数据
		SharedPreferences tsp = mArgs.getTsp();
		// Each cached flag falls back to false or "" when its key is absent, for example after
		// logout has cleared the store; the fields then keep these values until a setter or
		// another initPreferences call changes them.
		isInitSuccess = tsp.getBoolean("iis", false);
		isUpdatedArgsSucc = tsp.getBoolean("iuas", false);
		isActivityDevice = tsp.getBoolean("isactivity", false);
		posConnState = tsp.getString("posct", "");
		posPairState = tsp.getString("pospt", "");
		cashableamount = tsp.getString("cashableamount", "");
		canotcashreason = tsp.getString("canotcashreason", "");
		vipFlag = tsp.getString("vipflag", "");
		actFlag = tsp.getString("actflag", "");
		// 设置渠道名
		mArgs.setChannel(PackerNg.getChannel(AppContext.appContext));

	}

	/**
	 * The context argument is ignored. commit writes synchronously, so the value is on disk when
	 * this returns.
	 */
	public static void commonSaveData(Context context, String key, String value) {
		SharedPreferences.Editor spEditor = getSpEditor();
		spEditor.putString(key, value);
		spEditor.commit();
	}

	/**
	 * Returns "" for a missing key, so a stored empty string and an absent key look the same to
	 * callers.
	 */
	public static String commonReadData(Context context, String key) {
		return mArgs.getTsp().getString(key, "");
	}

	/**
	 * Returns commit's result, which is true when the removal was written to disk and also true
	 * when the key was not there.
	 */
	public static boolean commonDelData(Context context, String key) {
		SharedPreferences.Editor spEditor = getSpEditor();
		return spEditor.remove(key).commit();
	}

	/**
	 * Hands out a new editor on every call, so each setter's put and commit or apply is its own
	 * separate transaction.
	 */
	private static SharedPreferences.Editor getSpEditor() {
		return mArgs.getTsp().edit();
	}

	/* ----------get&&set for app preferences---------- */
	public static int getDisplayWidth() {
		// Returns 0 until setDisplayWidth has stored a value; callers dividing by it must handle
		// that case.
		return mArgs.getTsp().getInt("dw", 0);
	}

	public static void setDisplayWidth(final Context context, int width) {
		// apply makes the new value visible to later reads right away and writes to disk in the
		// background, unlike the commit-based setters, which block until the write finishes.
		getSpEditor().putInt("dw", width).apply();
	}

	public static int getDeviceAmount() {
		// Stored by setDeviceAmount under "da" and returns 0 when unset.
		return mArgs.getTsp().getInt("da", 0);
	}

	public static void setDeviceAmount(final Context context, int width) {
		getSpEditor().putInt("da", width).apply();
	}

	public static int getDisplayHeight() {
		return mArgs.getTsp().getInt("dh", 0);
	}

	public static void setDisplayHeight(final Context context, int height) {
		getSpEditor().putInt("dh", height).apply();
	}

	public static void setPerfectInfo(final Context context,
			PerfectInfoBean info) {
		// Serialises the whole bean with Gson into one string entry; getPerfectInfo reverses it.
		String infoStr = gson.toJson(info);
		getSpEditor().putString("per_json", infoStr).apply();
	}

	public static PerfectInfoBean getPerfectInfo() {
		// The "{}" default makes Gson return a bean with default field values instead of null when
		// nothing has been saved yet.
		String infoStr = mArgs.getTsp().getString("per_json", "{}");
		return gson.fromJson(infoStr, PerfectInfoBean.class);
	}

	// 获取设备唯一id
	public static String getDevUniqueID() {
		// Delegated to AppPrefs, unlike most getters here, which read the tsp store directly.
		return mArgs.getDevUniqueID();
	}

	// 获取设备的MAC地址
	public static String getPosMac() {
		// Reads the "muuid" entry, the same key that setMachineUniqueID writes.
		return mArgs.getTsp().getString("muuid", "");
	}

	public static void setMachineUniqueID(final Context context, String muuid) {
		getSpEditor().putString("muuid", muuid).apply();
	}

	// 获取设备名
	public static String getDevName() {
		return mArgs.getTsp().getString("devname", "");
	}

	public static void setDevName(final Context context, String devname) {
		getSpEditor().putString("devname", devname).apply();
	}

	public static void setFirstIn(Context context, boolean firstIn) {
		SharedPreferences.Editor spEditor = getSpEditor();
		// Committed synchronously, unlike most boolean setters here.
		spEditor.putBoolean("fi", firstIn);
		spEditor.commit();
	}

	public static boolean isFirstIn() {
		// Defaults to true, so it reports a first launch both on a fresh install and after logout
		// has cleared the store.
		return mArgs.getTsp().getBoolean("fi", true);
	}

	public static boolean isLoginStatus() {
		// False when unset; logout clears the entry, so this reads false again afterwards.
		return mArgs.getTsp().getBoolean("ls", false);
	}

	public static void setLoginStatus(Context context, boolean loginStatus) {
		SharedPreferences.Editor spEditor = getSpEditor();
		spEditor.putBoolean("ls", loginStatus);
		// Written with apply, so a read straight after sees the new value even before the disk
		// write ends.
		spEditor.apply();
	}

	public static void logout(Context context) {
		// The database instance is released before anything else is removed, and the temp folders
		// under external storage are emptied before the preference store.
		AppDatabase.destroyInstance();
		Tools.clearTemp(Environment.getExternalStorageDirectory()
				+ "/you-shua/ysPic/");
		Tools.clearTemp(Environment.getExternalStorageDirectory()
				+ "/you-shua/ocr_dir/");
		// Only the tsp store is cleared, so the phone list kept in the fsp store survives logout;
		// the cached static flags also keep their values until initPreferences or their setters
		// run.
		mArgs.getTsp().edit().clear().commit();
	}

	public static String getCustomerNo() {
		// Two inputs turn into the placeholder: an empty or absent value, and any value starting
		// with "LFT". For example, a stored "LFT0001" is returned as "noCustomerNo", and so is a
		// missing entry.
		String cn = mArgs.getTsp().getString("cn", "noCustomerNo");
		if (TextUtils.isEmpty(cn)) {
			cn = "noCustomerNo";
		} else if (cn.startsWith("LFT")) {
			cn = "noCustomerNo";
		}
		return cn;
	}

	public static void setCustomerNo(Context context, String customerNo) {
		// Applies the same two rules before storing, so a value passed through here never starts
		// with "LFT"; the getter repeats the check for entries written some other way, such as
		// commonSaveData with key "cn".
		if (TextUtils.isEmpty(customerNo)) {
			customerNo = "noCustomerNo";
		} else if (customerNo.startsWith("LFT")) {
			customerNo = "noCustomerNo";
		}
		getSpEditor().putString("cn", customerNo).apply();
	}

	public static String getCardTailNo() {
		return mArgs.getTsp().getString("cardtailno", "");
	}

	public static void setCardTailNo(Context context, String cardNoTailNo) {
		getSpEditor().putString("cardtailno", cardNoTailNo).apply();
	}

	public static String getLtLoginKey() {
		return mArgs.getTsp().getString("ltlk", "");
	}

	public static void setLtLoginKey(Context context, String ltLoginKey) {
		SharedPreferences.Editor spEditor = getSpEditor();
		spEditor.putString("ltlk", ltLoginKey);
		spEditor.commit();
	}

	public static String getJpushRegistionId() {
		return mArgs.getTsp().getString("jri", "");
	}

	public static void setJpushRegistionId(Context context,
			String jpushRegistionId) {
		SharedPreferences.Editor spEditor = getSpEditor();
		spEditor.putString("jri", jpushRegistionId);
		spEditor.commit();
	}

	public static void initDevice(Context context, DeviceType devizeType) {
		// The Context argument is not used; each driver is built from appContext, and every branch
		// clears the fields of the other drivers so that only one stays non-null.
		switch (devizeType) {
			case TY711:
			case TY: {
				// An existing LFMposApi is reused, so switching between TY and TY711 keeps the
				// same instance.
				if (lfMposApi == null) {
					lfMposApi = new LFMposApi(AppContext.appContext);
				}

				AcApi = null;

				dorvovanApi = null;
				mStartCtroller = null;

			}
			break;

			case K205: {
				if(dorvovanApi == null) {
					// The driver object is created once, but initSDK below runs on every call to
					// this branch, including when the instance already existed.
					dorvovanApi = new ReadCardSwiperImplment();
				}
				dorvovanApi.initSDK(AppContext.appContext);
				AcApi = null ;
				lfMposApi = null;
				mStartCtroller = null;
			}
			break;

			case IC:
			case M7: {
				if (AcApi == null) {
					// The BLE controller's connect style is set only when AcApi is first created,
					// so a repeat call for IC or M7 skips that step.
					AcApi = AcDeviceControl.getInstance(AppContext.appContext);
					BLECommandController.GetInstance(AppContext.appContext,
							new AudioAndBluetoothListenerImpl()).setConectStyle(true);
				}

				lfMposApi = null;
				dorvovanApi = null;
				mStartCtroller = null;

			}
			break;
			case WP30:{


				// Reuses the SwiperController returned earlier and only asks for one when the
				// field is empty.
				if (mStartCtroller == null) {
					mStartCtroller = SwiperController.getInstance(AppContext.appContext);
				}

				lfMposApi = null;
				dorvovanApi = null;
				AcApi = null;
			}
			break;

			// Types without a branch, such as NULL, leave all four driver fields exactly as they
			// were.
			default:
			break;
		}
	}

	/**
	 * Clears the stored bluetooth id and name for every supported reader type, then resets the
	 * current type to NULL. A new type added to DeviceType has to be added here as well, or its
	 * pairing will survive this call.
	 */
	public static void delAllDev(Activity activity) {
		setDeviceInfo(true, new DeviceInfo2(DeviceType.TY, ConnectType.BLUETOOTH),
				activity);
		setDeviceInfo(true, new DeviceInfo2(DeviceType.TY711, ConnectType.BLUETOOTH),
				activity);
		setDeviceInfo(true,
				new DeviceInfo2(DeviceType.IC, ConnectType.BLUETOOTH), activity);
		setDeviceInfo(true,
				new DeviceInfo2(DeviceType.M7, ConnectType.BLUETOOTH), activity);
		setDeviceInfo(true, new DeviceInfo2(DeviceType.K205, ConnectType.BLUETOOTH), activity );
		setDeviceInfo(true, new DeviceInfo2(DeviceType.WP30, ConnectType.BLUETOOTH), activity);
		// The type is reset only after all six pairings have been committed, leaving the state
		// that getCurrDevizeType reports when nothing is selected.
		setCurrDevizeType(activity, DeviceType.NULL);
	}

	// 获取设备信息
	public static DeviceInfo2 getDevizeInfo(DeviceType devizeType,
			ConnectType devizeMode) {
		SharedPreferences tsp = mArgs.getTsp();
		DeviceInfo2 devizeInfo = new DeviceInfo2(devizeType, devizeMode);
		// Keys are the type's getValue followed by the mode's getValue, then "id" or "name";
		// setDeviceInfo builds them the same way, so the two formulas must stay identical or reads
		// will miss what was written.
		String idKey = devizeType.getValue() + devizeMode.getValue() + "id";
		String nameKey = devizeType.getValue() + devizeMode.getValue() + "name";
		String id = tsp.getString(idKey, "");
		// An empty id means no pairing, which also covers entries that setDeviceInfo has cleared
		// to "" instead of removing; in that case the method returns null and callers must check
		// for it.
		if (TextUtils.isEmpty(id)) {
			devizeInfo = null;
		} else {
			devizeInfo.devizeType = devizeType;
			devizeInfo.devizeMode = devizeMode;
			devizeInfo.id = id;
			devizeInfo.name = tsp.getString(nameKey, "");
		}

		return devizeInfo;
	}

	// 设置设备信息
	public static void setDeviceInfo(boolean isClear, DeviceInfo2 devizeInfo,
			Context context) {
		SharedPreferences.Editor spEditor = getSpEditor();
		// The null check runs after an editor has already been created, but nothing is written
		// before it throws.
		if (devizeInfo == null) {
			throw new RuntimeException("devizeInfo can not be null");
		}
		String idKey = devizeInfo.devizeType.getValue()
				+ devizeInfo.devizeMode.getValue() + "id";
		String nameKey = devizeInfo.devizeType.getValue()
				+ devizeInfo.devizeMode.getValue() + "name";
		// Clearing stores empty strings rather than removing the keys, and getDevizeInfo treats an
		// empty id as no device.
		if (isClear) {
			spEditor.putString(idKey, "");
			spEditor.putString(nameKey, "");
		} else {
			spEditor.putString(idKey, devizeInfo.id);
			spEditor.putString(nameKey, devizeInfo.name);
		}
		spEditor.commit();
	}

	public static String getOperatorCode() {
		return mArgs.getTsp().getString("oc", "");
	}

	public static void setOperatorCode(final Context context,
			String operatorCode) {
		getSpEditor().putString("oc", operatorCode).apply();
	}

	// 获取登录秘钥
	public static String getLoginKey() {
		// The login key and terminal code go through AppPrefs methods rather than plain tsp
		// entries.
		return mArgs.getLoginKey();
	}

	public static void setLoginKey(final Context context, String loginKey) {
		mArgs.setLoginKey(loginKey);
	}

	public static String getMacKey() {
		return mArgs.getTsp().getString("mk", "");
	}

	public static void setMacKey(final Context context, String macKey) {
		getSpEditor().putString("mk", macKey).apply();
	}

	// 获取设备的sn
	public static String getSn() {
		return mArgs.getTsp().getString("sn", "");
	}

	public static void setSn(final Context context, String sn) {
		getSpEditor().putString("sn", sn).apply();
	}

	// 获取终端号
	public static String getTerminalCode() {
		return mArgs.getTerminalCode();
	}

	public static void setTerminalCode(final Context context,
			String terminalCode) {
		mArgs.setTerminalCode(terminalCode);
	}

	// 获取商户号
	public static String getStoreCode() {
		return mArgs.getTsp().getString("sc", "");
	}

	public static void setStoreCode(final Context context, String storeCode) {
		getSpEditor().putString("sc", storeCode).apply();
	}

	// 更新上传机具参数是否成功
	public static boolean isUpdateArgsSucc() {
		// Reports the cached flag only while both the terminal code and the store code are
		// non-empty. For example, with flag true but store code "", the result is false.
		return !TextUtils.isEmpty(mArgs.getTerminalCode())
				&& !TextUtils.isEmpty(AppContext.getStoreCode()) ? isUpdatedArgsSucc
				: false;
	}

	public static void setUpdateArgsSucc(final Context context,
			boolean isUpdatedArgsSucc) {
		// The field is set before the commit, so the getter sees the new value even if the disk
		// write fails.
		AppContext.isUpdatedArgsSucc = isUpdatedArgsSucc;
		SharedPreferences.Editor spEditor = getSpEditor();
		spEditor.putBoolean("iuas", isUpdatedArgsSucc);
		spEditor.commit();
	}

	// 激活是否成功
	public static boolean isInitSuccess() {
		// Same gate as isUpdateArgsSucc: with either code empty the result is false whatever the
		// cached flag says.
		return !TextUtils.isEmpty(mArgs.getTerminalCode())
				&& !TextUtils.isEmpty(AppContext.getStoreCode()) ? isInitSuccess
				: false;
	}

	public static void setInitSuccess(final Context context,
			boolean isInitSuccess) {
		AppContext.isInitSuccess = isInitSuccess;
		SharedPreferences.Editor spEditor = getSpEditor();
		spEditor.putBoolean("iis", isInitSuccess);
		spEditor.commit();
	}

	// 最后定位时间
	public static String getLastLocateTime() {
		return mArgs.getTsp().getString("llt", "");
	}

	public static void setLastLocateTime(final Context context) {
		SharedPreferences.Editor spEditor = getSpEditor();
		// A new formatter on each call avoids sharing a SimpleDateFormat, which is not
		// thread-safe; Locale.US keeps the digits ASCII whatever the device language.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.US);
		spEditor.putString("llt", sdf.format(new Date()));
		spEditor.commit();
	}

	public static String getLastGetThirdAppTime() {
		return mArgs.getTsp().getString("gtpt", "");
	}

	/**
	 * Same timestamp format as setLastLocateTime, stored under "gtpt"; unlike most setters here it
	 * takes no Context.
	 */
	public static void setLastGetThirdAppTime() {
		SharedPreferences.Editor spEditor = getSpEditor();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.US);
		spEditor.putString("gtpt", sdf.format(new Date()));
		spEditor.commit();
	}

	public static String getInstalledThirdAppNames() {
		return mArgs.getTsp().getString("itan", "");
	}

	public static void setInstalledThirdAppNames(String installedThirdAppName) {
		SharedPreferences.Editor spEditor = getSpEditor();
		spEditor.putString("itan", installedThirdAppName);
		spEditor.commit();
	}

	public static String getInstalledThirdAppNumber() {
		return mArgs.getTsp().getString("itanu", "");
	}

	public static void setInstalledThirdAppNumber(
			String installedThirdAppNumber) {
		SharedPreferences.Editor spEditor = getSpEditor();
		spEditor.putString("itanu", installedThirdAppNumber);
		spEditor.commit();
	}

	public static boolean isDeviceIsBind() {
		return mArgs.getTsp().getBoolean("db", false);
	}

	public static void setDeviceIsBind(Context context, boolean isBind) {
		getSpEditor().putBoolean("db", isBind).apply();
	}

	public static boolean isActivityDevice() {
		// Returns the cached field from initPreferences or setActivityDevice, not the stored
		// entry.
		return isActivityDevice;
	}

	public static void setActivityDevice(Context context,
			boolean isActivityDevice) {
		AppContext.isActivityDevice = isActivityDevice;
		SharedPreferences.Editor spEditor = getSpEditor();
		spEditor.putBoolean("isactivity", isActivityDevice);
		spEditor.commit();
	}

	// 获取当前设备类型
	public static DeviceType getCurrDevizeType() {
		// Defaults to DeviceType.NULL when nothing has been chosen yet, which is also the state
		// delAllDev leaves behind.
		return DeviceType.getDevizeType(mArgs.getTsp().getInt("cdt",
				DeviceType.NULL.getValue()));
	}

	public static void setCurrDevizeType(final Context context,
			DeviceType devizeType) {
		// Stores the type's int value; getCurrDevizeType maps it back through
		// DeviceType.getDevizeType.
		getSpEditor().putInt("cdt", devizeType.getValue()).apply();
	}

	public static String getUserDevizeType() {
		return mArgs.getTsp().getString("udt", "");
	}

	public static void setUserDevizeType(final Context context,
			String userDevizeType) {
		getSpEditor().putString("udt", userDevizeType).apply();
	}

	// 登录的用户名
	public static void setUerName(final Context context, String username) {
		mArgs.setUserName(username);
	}

	public static String getUserName() {
		return mArgs.getUserName();
	}

	// 定位数据
	public static void setLocateData(final Context context, String locateData) {
		SharedPreferences.Editor spEditor = getSpEditor();
		spEditor.putString("ld", locateData);
		spEditor.commit();
	}

	public static String getLocateData() {
		return mArgs.getTsp().getString("ld", "");
	}

	// pos连接状态
	public static void setPosConnState(final Context context,
			String posConnState) {
		AppContext.posConnState = posConnState;
		SharedPreferences.Editor spEditor = getSpEditor();
		spEditor.putString("posct", posConnState);
		spEditor.commit();
	}

	public static String getPosConnState() {
		// Returns the cached copy, so it reflects the store only as of initPreferences or the last
		// setPosConnState.
		return posConnState;
	}

	public static void setPosPairState(final Context context,
			String posPairState) {
		AppContext.posPairState = posPairState;
		SharedPreferences.Editor spEditor = getSpEditor();
		spEditor.putString("pospt", posPairState);
		spEditor.commit();
	}

	public static String getPosPairState() {
		return posPairState;
	}

	public static void setHeaderLocateData(final Context context,
			String headerLocateData) {
		mArgs.setHeaderLocateData(headerLocateData);
	}

	public static String getHeaderLocateData() {
		return mArgs.getHeaderLocateData();
	}

	public static void setLocateCity(final Context context, String locateCity) {
		mArgs.setLocateCity(locateCity);
	}

	public static String getLocateCity() {
		return mArgs.getLocateCity();
	}

	public static void setCustomerLatitude(final Context context,
			String latitude) {
		SharedPreferences.Editor spEditor = getSpEditor();
		// The stored key is spelled "cuatomerlatitude"; getCustomerLatitude reads the same
		// spelling, and renaming one without the other would lose the saved value.
		spEditor.putString("cuatomerlatitude", latitude);
		spEditor.commit();
	}

	public static String getCustomerLatitude() {
		return mArgs.getTsp().getString("cuatomerlatitude", "");
	}

	public static void setCustomerLongitude(final Context context,
			String longitude) {
		SharedPreferences.Editor spEditor = getSpEditor();
		spEditor.putString("customerlongitude", longitude);
		spEditor.commit();
	}

	public static String getCustomerLongitude() {
		return mArgs.getTsp().getString("customerlongitude", "");
	}

	public static String getIdCard() {
		return mArgs.getTsp().getString("idCard", "");
	}

	public static void setIdCard(final Context context, String idCard) {
		getSpEditor().putString("idCard", idCard).apply();
	}

	public static String getOperatorType() {
		return mArgs.getTsp().getString("ot", "");
	}

	public static void setOperatorType(final Context context,
			String operatorType) {
		getSpEditor().putString("ot", operatorType).apply();
	}

	public static String getCustomerType() {
		return mArgs.getTsp().getString("ct", "");
	}

	public static void setCustomerType(final Context context,
			String customerType) {
		getSpEditor().putString("ct", customerType).apply();
	}

	public static void setSettleCareFlag(final Context context,
			String settleCarFlag) {
		SharedPreferences.Editor spEditor = getSpEditor();
		spEditor.putString("settlecard", settleCarFlag);
		spEditor.commit();
	}

	public static String getSettleCareFlag() {
		return mArgs.getTsp().getString("settlecard", "");
	}

	public static void setSettleCareName(final Context context,
			String settleCarName) {
		SharedPreferences.Editor spEditor = getSpEditor();
		spEditor.putString("settlecardname", settleCarName);
		spEditor.commit();
	}

	public static String getSettleCareName() {
		return mArgs.getTsp().getString("settlecardname", "");
	}

	public static void setIsFormal(final Context context, String isFormal) {
		SharedPreferences.Editor spEditor = getSpEditor();
		spEditor.putString("isformal", isFormal);
		spEditor.commit();
	}

	public static String getIsFormal() {
		return mArgs.getTsp().getString("isformal", "");
	}

	public static void setCashAbleAmount(final Context context,
			String cashAbleamount) {
		AppContext.cashableamount = cashAbleamount;
		SharedPreferences.Editor spEditor = getSpEditor();
		spEditor.putString("cashableamount", cashAbleamount);
		spEditor.commit();
	}

	public static String getCashAbleAmount() {
		// Returns the cached field; after logout it still holds the old amount until
		// setCashAbleAmount or initPreferences runs.
		return cashableamount;
	}

	public static String getCanotCashReason() {
		return canotcashreason;
	}

	public static void setCustomerName(final Context context, String customerName) {
		SharedPreferences.Editor spEditor = getSpEditor();
		spEditor.putString("ctn", customerName);
		spEditor.commit();
	}

	public static String getCustomerName() {
		return mArgs.getTsp().getString("ctn", "");
	}

	public static String getMCC() {
		return mArgs.getTsp().getString("posmcc", "");
	}

	public static void setMCC(final Context context, String posmcc) {
		getSpEditor().putString("posmcc", posmcc).apply();
	}

	public static void setPKey(final Context context, String pk) {
		SharedPreferences.Editor spEditor = getSpEditor();
		spEditor.putString("nfcpk", pk);
		spEditor.commit();
	}

	public static String getnfcPK() {
		return mArgs.getTsp().getString("nfcpk", "");
	}

	public static String getMsgCenterRegisterJpushState() {
		return mArgs.getTsp().getString("mcrjs", "");
	}

	/**
	 * 获取消息中心地址
	 */
	public static String getCustomerMsgAppAPIUrl() {
		return A.LEFU_NOTICE;
	}

	public static void setMsgCenterRegisterJpushState(final Context context,
			String msgCenterRegisterJpushState) {
		SharedPreferences.Editor spEditor = getSpEditor();
		spEditor.putString("mcrjs", msgCenterRegisterJpushState);
		spEditor.commit();
	}

	public static String getVipFlag() {
		return vipFlag;
	}

	public static void setVipFlag(final Context context, String vipFlag) {
		AppContext.vipFlag = vipFlag;
		SharedPreferences.Editor spEditor = getSpEditor();
		spEditor.putString("vipflag", vipFlag);
		spEditor.commit();
	}

	public static String getLocateAddress() {
		return mArgs.getTsp().getString("locateAddress", "");
	}

	public static void setLocateAddress(final Context context,
			String locateAddress) {
		SharedPreferences.Editor spEditor = getSpEditor();
		spEditor.putString("locateAddress", locateAddress);
		spEditor.commit();
	}

	public static String getCityCode() {
		return mArgs.getTsp().getString("cityCode", "");
	}

	public static void setCityCode(final Context context, String cityCode) {
		SharedPreferences.Editor spEditor = getSpEditor();
		spEditor.putString("cityCode", cityCode);
		spEditor.commit();
	}

	public static String getActFlag() {
		return actFlag;
	}

	public static void setActFlag(final Context context, String actFlag) {
		AppContext.actFlag = actFlag;
		SharedPreferences.Editor spEditor = getSpEditor();
		spEditor.putString("actflag", actFlag);
		spEditor.commit();
	}

	public static boolean is102Login() {
		// Stored under the key "is118Login" and defaults to true when unset, including after
		// logout.
		return mArgs.getTsp().getBoolean("is118Login", true);
	}

	public static void set102Login(final Context context, boolean is118Login) {
		SharedPreferences.Editor spEditor = getSpEditor();
		spEditor.putBoolean("is118Login", is118Login);
		spEditor.commit();
	}

	/**
	 * @param productType
	 *            1:T+1,2:T+0
	 */
	public static void setProductType(String productType) {
		getSpEditor().putString("protype", productType).apply();
	}

	public static String getProductType() {
		return mArgs.getTsp().getString("protype", "");
	}

	public static void setRate(final Context context, String rate) {
		getSpEditor().putString("cusrate", rate).apply();
	}

	public static String getRate() {
		return mArgs.getTsp().getString("cusrate", "");
	}

	public static void setIsNewPerson(final Context context, String isNewPerson) {
		getSpEditor().putString("isnewpersion", isNewPerson).apply();
	}

	public static String getIsNewPerson() {
		// Reads through AppPrefs instead of the tsp store the setter writes to.
		return mArgs.getIsNewPerson();
	}

	public static void setRiskData(String riskData) {
		getSpEditor().putString("riskdata", riskData).apply();
	}

	public static String getRiskData() {
		return mArgs.getTsp().getString("riskdata", "");
	}

	public static void setPhoneList(String phone) {
		// Keeps at most two numbers, newest first. A number goes in at the front only when it
		// differs from the current first entry: [B, A] plus C becomes [C, B, A] and is cut to [C,
		// B]; [B, A] plus A becomes [A, B, A] and is cut to [A, B]; [B, A] plus B stays unchanged.
		ArrayList<HashMap<String, String>> phoneList = getPhoneList();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("key", Tools.encryptPhone(phone));
		map.put("value", phone);
		if (!phoneList.isEmpty()) {
			String s0 = phoneList.get(0).get("value");
			// When the first entry has no "value", nothing is added, and the list is still written
			// back as it was.
			if (s0 != null && !s0.equals(phone)) {
				phoneList.add(0, map);
			}
		} else {
			phoneList.add(0, map);
		}

		// Only one item is added per call and the list started with at most two, so removing index
		// 2 is enough to keep the limit.
		if (phoneList.size() > 2) {
			phoneList.remove(2);
		}

		// Written to the fsp store rather than tsp, which is why logout does not remove it.
		SharedPreferences.Editor editor = mArgs.getFsp().edit();
		editor.putString("pl", gson.toJson(phoneList));
		editor.apply();
		editor.commit();
	}

	public static void removePhoneList(int index) {

		String ph = mArgs.getFsp().getString("pl", "[]");
		ArrayList<HashMap<String, String>> phoneList = gson.fromJson(ph,
				new TypeToken<ArrayList<HashMap<String, String>>>() {
				}.getType());
		// ArrayList.remove throws IndexOutOfBoundsException for an index outside 0 to size minus
		// 1, for example 2 on a two-entry list.
		phoneList.remove(index);
		SharedPreferences.Editor editor = mArgs.getFsp().edit();
		editor.putString("pl", gson.toJson(phoneList));
		editor.apply();
		editor.commit();
	}

	public static ArrayList<HashMap<String, String>> getPhoneList() {
		// The "[]" default gives an empty list, not null, when nothing has been saved, which
		// setPhoneList relies on when it calls isEmpty.
		String ph = mArgs.getFsp().getString("pl", "[]");
		return gson.fromJson(ph,
				new TypeToken<ArrayList<HashMap<String, String>>>() {
				}.getType());
	}

	public static String getCustomerApp() {
		return A.LEFU_WEBSITE + "/customerapp/";
	}

	public static String getCat() {
		return A.LEFU_WEBSITE + "/cat/";
	}

	public static String getLefuMes() {
		return A.LEFU_WEBSITE + "/mes/";
	}

	public static String getLefuMobileLr() {
		return A.LEFU_WEBSITE + "/mobilelr/";
	}

	public static String getCreditCardClient() {
		return A.CREDIT_CARD_CLIENT;
	}

	public static String getConsPlan() {
		return A.LEFU_WEBSITE + "/consplan/";
	}

	public static String getGeneralClient() {
		return A.GENERAL_CLIENT;
	}

	public static boolean isShowSignOrder() {
		return mArgs.getTsp().getBoolean("isshowsignorder", false);
	}

	public static void setShowSignOrder(final Context context,
			boolean isShowSignOrder) {
		getSpEditor().putBoolean("isshowsignorder", isShowSignOrder).apply();
	}

	public static int getUnSignCount() {
		// Returns 0 until setUnSignCount stores a count.
		return mArgs.getTsp().getInt("unSignCount", 0);
	}

	public static void setUnSignCount(int count) {
		getSpEditor().putInt("unSignCount", count).apply();
	}

	public static String getPageVersion() {
		return "";
	}
}
