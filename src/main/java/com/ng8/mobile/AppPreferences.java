/*
 * Holds app-wide runtime state (device, trade, session and UI flags) in public static fields, and
 * wraps a SharedPreferences store obtained from AppPrefs in typed getters and setters keyed by
 * short strings. loadCachedState must run after appContext is assigned and before any accessor,
 * because it creates baseHelper, which every read and every getEditor call dereferences. Some
 * persisted values (the auth and init flags, isActivity, posCt, posPtType, cashable amount and
 * reason, vip and activity flags, showFree) are mirrored into static fields: their setters write
 * both copies and their getters return the field, while the other getters read the store on each
 * call. Writes mix synchronous commit and asynchronous apply. Card-reader SDK handles are created
 * by initDeviceSdk, which for each handled device type keeps that type's handle and sets the
 * others to null.
 */
package com.ng8.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.amap.api.location.AMapLocationClient;
import com.zenvito.base.AppPrefs;
import com.zenvito.db.AppDatabase;
import com.zenvito.environment.EnvironmentHelper;
import com.zenvito.qpay.utils.LogUtils;
import com.zenvito.utils.MMKVManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.itron.protol.android.BLECommandController;
import com.dornenex.pos.AcDeviceControl;
import com.dorvovan.lflib.port.ReadCardSwiperInterface;
import com.dorvovan.lflib.portImpl.ReadCardSwiperImplment;
import com.ng8.mobile.ui.ic.AudioAndBluetoothListenerImpl;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.DeviceStatus;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.PerfectInfoBean;
import com.zallalin.api.SwiperController;
import com.cylalix.lfmposlib.api.LFMposApi;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 应用全局配置与状态管理中心
 * <p>
 * 统一管理设备、交易、会话及用户配置状态。
 * </p>
 */
public class AppPreferences {

    // ======================== 基础运行时标志 ========================

    public static String deviceId;
    public static String cardNo;
    /**
     * Within this class only setDeviceConnected assigns this, and the value is not persisted, so
     * it starts as false in every new process regardless of what was connected before.
     */
    public static boolean isPosConnected = false;

    /** 当前支付模式 */
    public static DeviceStatus currentPayMode;

    /** 打印机状态 */
    public static boolean isPrinting = false;

    // ======================== 全局单例实例 ========================

    /** 应用全局上下文 */
    public static MainAppContext appContext;

    /** 设备状态标志 */
    public static boolean isCardReading = false;
    public static boolean isSignatureDone = false;

    /** 网络状态 */
    public static boolean isNetworkOk = false;

    /** 用户登录标志 */
    public static boolean isLoggedIn = false;

    /** 定位服务客户端 */
    public static AMapLocationClient locationClient;
    public static boolean isLocationReady = false;

    // ======================== SDK 设备实例 ========================

    public static LFMposApi lfMposApi;
    /**
     * Created by initDeviceSdk for K205 and set back to null when another handled type is
     * initialised; lfMposApi, swiperController and lefuDevice follow the same rule for their own
     * device types.
     */
    public static ReadCardSwiperInterface readCardSwiper;
    public static SwiperController swiperController;

    // ======================== 交易核心状态 ========================

    /** 待处理的订单号 */
    public static String pendingOrderId;

    /** 待退款的交易流水号 */
    public static String pendingRefundId;

    /** 设备绑定状态 */
    public static int isHasDevice;

    /** 卡号（2域） */
    public static String debitCardNoField2;

    /** 当前设备序列号 */
    public static String currentDeviceSn;

    /** 当前设备名称 */
    public static String currentDeviceName;

    /** 当前选中的交易类型 */
    public static volatile String currentPayType;

    /** 当前选中的支付通道 */
    public static volatile String currentPayChannel;

    // ======================== 私有静态字段（使用 getter/setter） ========================

    private static final String TAG = "AppContext";

    /**
     * Null until loadCachedState runs and replaced by a fresh AppPrefs instance on every reload;
     * nearly every accessor below reaches the store through it, so they throw NullPointerException
     * if called before the first load.
     */
    private static AppPrefs baseHelper;
    /**
     * One shared Gson instance serves both the PerfectInfoBean JSON and the "pl" list JSON; Gson
     * instances hold no per-call state and can be shared across threads.
     */
    private static Gson gson = new Gson();

    /**
     * In-memory mirrors of the "iis", "iuas" and "isactivity" keys: loadCachedState fills them,
     * the matching setters update field and store together, and isInitSuccess, isAuthenticated and
     * isActivityOpen read only these fields.
     */
    private static boolean isInitSuccess;
    private static boolean isUserAuthSet;
    private static boolean isActivity;

    /** 是否显示免费标记 */
    public static boolean showFree;

    /**
     * String mirrors of persisted keys, filled by loadCachedState with "" for absent keys and null
     * before the first load; a value written to the same key through saveString leaves the field
     * stale until the next loadCachedState.
     */
    private static String posCt;
    private static String posPtType;
    private static String cashableAmount;
    private static String cannotCashReason;
    private static String vipFlag;
    private static String activityFlag;

    /** 权限映射表 */
    public static Map<String, Boolean> permissionMap = new HashMap<>();

    /** 打印缓存内容 */
    public static String lastPrintText = "";

    // ======================== 应用生命周期快捷方法 ========================

    /**
     * 从持久化存储中恢复运行时状态缓存
     */
    public static void loadCachedState() {
        // Destroying the previous helper before re-initialising lets this method be called again,
        // for example after a store change, and swap in a fresh instance instead of keeping the
        // old one.
        if (baseHelper != null) {
            baseHelper.destroy();
            baseHelper = null;
        }
        // AppPrefs is initialised with the static appContext, so that field must be set before
        // this call or the helper is built without a context.
        AppPrefs.init(appContext);
        baseHelper = AppPrefs.getInstance();

        // Reading every mirrored key here is what makes getters such as getPosCt or isShowFree
        // return persisted values after a restart, since those getters never touch the store
        // themselves.
        android.content.SharedPreferences preferences = baseHelper.getTsp();
        isInitSuccess = preferences.getBoolean("iis", false);
        isUserAuthSet = preferences.getBoolean("iuas", false);
        isActivity = preferences.getBoolean("isactivity", false);
        posCt = preferences.getString("posct", "");
        posPtType = preferences.getString("pospt", "");
        cashableAmount = preferences.getString("cashableamount", "");
        cannotCashReason = preferences.getString("canotcashreason", "");
        // Unlike the other flags, showFree defaults to true, so a store that has never had
        // "isShowFree" written reports the free mark as shown.
        showFree = preferences.getBoolean("isShowFree", true);
        vipFlag = preferences.getString("vipflag", "");
        activityFlag = preferences.getString("actflag", "");

        // The channel is re-read on every load and pushed into AppPrefs, so a value stored earlier
        // is always overwritten by what PackerNg returns now.
        String currentChannel = com.mcxiaoke.packer.helper.PackerNg.getChannel(appContext);
        baseHelper.setChannel(currentChannel);
    }

    // ======================== SharedPreferences 底层操作封装 ========================

    /**
     * 存储键值对字符串（commit 同步）
     */
    public static void saveString(Context cx, String condition, String content) {
        // commit writes synchronously and blocks the caller until the value reaches storage,
        // whereas most typed setters below use apply, which returns at once and writes in the
        // background.
        android.content.SharedPreferences.Editor localEditor = getEditor();
        localEditor.putString(condition, content);
        localEditor.commit();
    }

    /**
     * 获取字符串值
     */
    public static String getStringPref(Context cx, String condition) {
        // Absent keys yield ""; a key holding a non-string value makes SharedPreferences.getString
        // throw ClassCastException.
        android.content.SharedPreferences sp = baseHelper.getTsp();
        return sp.getString(condition, "");
    }

    /**
     * 删除指定键值
     */
    public static boolean removePref(Context cx, String condition) {
        // Returns commit's result, which is true when the change was written to storage; the
        // removal runs on a fresh editor, so it does not disturb edits pending on another one.
        return getEditor().remove(condition).commit();
    }

    /**
     * 获取当前编辑器实例
     */
    private static android.content.SharedPreferences.Editor getEditor() {
        // Each call returns a new Editor, and its changes stay invisible to readers until apply or
        // commit is called on that same editor; this is why every setter finishes its whole chain
        // on the editor it got.
        return baseHelper.getTsp().edit();
    }

    // ======================== 业务配置读写 ========================

    /** 获取屏幕宽度 */
    public static int getDisplayWidth() {
        // Returns 0 until setDisplayWidth has stored a value, and again after clearAllData; the
        // height accessor below follows the same rule with the "dh" key.
        return baseHelper.getTsp().getInt("dw", 0);
    }

    /** 设置屏幕宽度 */
    public static void setDisplayWidth(Context cx, int width) {
        getEditor().putInt("dw", width).apply();
    }

    /** 获取设备绑定状态 */
    public static int getDeviceAmount() {
        // The "da" entry is independent of the static isHasDevice field; neither updates the
        // other.
        return baseHelper.getTsp().getInt("da", 0);
    }

    /** 设置设备绑定状态 */
    public static void setDeviceAmount(Context cx, int amount) {
        getEditor().putInt("da", amount).apply();
    }

    /** 获取屏幕高度 */
    public static int getDisplayHeight() {
        return baseHelper.getTsp().getInt("dh", 0);
    }

    /** 设置屏幕高度 */
    public static void setDisplayHeight(Context cx, int height) {
        getEditor().putInt("dh", height).apply();
    }

    /** 保存完整个人信息JSON */
    public static void savePerfectInfo(Context cx, PerfectInfoBean info) {
        // Gson serialises a null bean as the text "null", so saving null stores that text rather
        // than removing the key.
        getEditor().putString("per_json", gson.toJson(info)).apply();
    }

    /** 读取完整个人信息 */
    public static PerfectInfoBean getPerfectInfo() {
        // An absent key parses "{}", giving a bean with every field at its default instead of
        // null; only a stored "null" text makes this return null.
        return gson.fromJson(baseHelper.getTsp().getString("per_json", "{}"), PerfectInfoBean.class);
    }

    /** 获取设备ID */
    public static String getDeviceId() {
        // The ID comes from AppPrefs, not from the static deviceId field, which this method
        // neither reads nor updates.
        String deviceNo = baseHelper.getDevUniqueID();


        return deviceNo;
    }

    /** 获取机具唯一标识（蓝牙MAC） */
    public static String getPosMac() {
        // The "muuid" key is separate from the "device_mac" key used by saveDeviceMac and
        // getDeviceAddress, so the two values can differ.
        return baseHelper.getTsp().getString("muuid", "");
    }

    /** 设置机具唯一标识（蓝牙MAC） */
    public static void setMachineUniqueID(Context cx, String muuid) {
        getEditor().putString("muuid", muuid).apply();
    }

    /** 获取设备名称 */
    public static String getDeviceName() {
        return baseHelper.getTsp().getString("devname", "");
    }

    /** 设置设备名称 */
    public static void setDeviceName(Context cx, String name) {
        getEditor().putString("devname", name).apply();
    }

    /** 设置首次安装标记 */
    public static void setFirstInstall(Context cx, boolean isFirst) {
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putBoolean("fi", isFirst);
        // Committed synchronously, so the flag is on storage before the caller continues.
        edit.commit();
    }

    /** 检查是否为首次安装 */
    public static boolean isFirstInstall() {
        // Defaults to true, so a missing key counts as a first install; after clearAllData wipes
        // the store this returns true again until setFirstInstall(false) is called.
        return baseHelper.getTsp().getBoolean("fi", true);
    }

    /** 检查登录保存状态 */
    public static boolean isLoginSaved() {
        // The "ls" key is written by setLoginSaved and by setLoggedIn, which also sets the
        // in-memory isLoggedIn flag.
        return baseHelper.getTsp().getBoolean("ls", false);
    }

    /** 设置登录保存标记 */
    public static void setLoginSaved(Context cx, boolean loginSaved) {
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putBoolean("ls", loginSaved);
        edit.apply();
    }

    /**
     * 清除所有数据（数据库 + 图片目录 + SharedPreferences + MMKV + EventBus 粘性事件）
     */
    public static void clearAllData(Context cx) {
        // Steps run in this order: release the database instance, delete files in two folders
        // under external storage, clear the getTsp store, clear MMKV, then drop sticky EventBus
        // events.
        AppDatabase.destroyInstance();
        CommonUtils.clearDirectoryFiles(Environment.getExternalStorageDirectory() + "/you-shua/ysPic/");
        CommonUtils.clearDirectoryFiles(Environment.getExternalStorageDirectory() + "/you-shua/ocr_dir/");
        // This clears only the getTsp store, asynchronously; the getFsp store holding the "pl"
        // list is untouched, and static mirrors such as isUserAuthSet or posCt keep their values
        // until the next loadCachedState or setter call.
        baseHelper.getTsp().edit().clear().apply();
        MMKVManager.clearAll();
        EventBus.getDefault().removeAllStickyEvents();
    }

    // ======================== 业务属性 getter/setter ========================

    public static String getCustomerNo() {
        // Empty values and values starting with "LFT" collapse to the sentinel: a stored "LFT8821"
        // or "" both return "noCustomerNo", as does an absent key through the default.
        String customerno = baseHelper.getTsp().getString("cn", "noCustomerNo");
        if (TextUtils.isEmpty(customerno) || customerno.startsWith("LFT"))
            customerno = "noCustomerNo";
        return customerno;
    }

    public static void setCustomerNo(Context cx, String customno) {
        // The setter applies the same normalisation before storing, so a null or "LFT"-prefixed
        // number is saved as "noCustomerNo"; TextUtils.isEmpty is checked first, so startsWith
        // never sees null.
        if (TextUtils.isEmpty(customno) || customno.startsWith("LFT"))
            customno = "noCustomerNo";
        getEditor().putString("cn", customno).apply();
    }

    public static String getCardTailNo() {
        return baseHelper.getTsp().getString("cardtailno", "");
    }

    public static void setCardTailNo(Context cx, String cardTailNo) {
        getEditor().putString("cardtailno", cardTailNo).apply();
    }

    public static String getLoginKey() {
        return baseHelper.getTsp().getString("ltlk", "");
    }

    public static void setLoginKey(Context cx, String loginKey) {
        // Written with commit, so the key is on storage when this returns; the "ltlk" entry is
        // distinct from AppPrefs' own login-key accessor used by getTerminalInfo.
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putString("ltlk", loginKey);
        edit.commit();
    }

    public static String getJpushRegistionId() {
        return baseHelper.getTsp().getString("jri", "");
    }

    public static void setJpushRegistionId(Context cx, String jpushRegistionId) {
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putString("jri", jpushRegistionId);
        edit.commit();
    }

    /**
     * 根据设备类型初始化对应SDK
     */
    public static void initDeviceSdk(Context context, DeviceType type) {
        // Switching on a null enum throws NullPointerException; types with no case here, such as
        // NULL, leave all four SDK handles exactly as they were.
        switch (type) {
            case TY:
            case TY711:
            case MP46:
                // The handle is created once and reused on later calls for the same family;
                // switching to another family sets it to null, so coming back builds a new
                // instance.
                if (lfMposApi == null) {
                    lfMposApi = new LFMposApi(appContext);
                }
                lefuDevice = null;
                readCardSwiper = null;
                swiperController = null;
                break;
            case K205:
                if (readCardSwiper == null) {
                    readCardSwiper = new ReadCardSwiperImplment();
                }
                // initSDK runs on every call for K205, including when the reader object already
                // existed, so each call re-initialises it.
                readCardSwiper.initSDK(appContext);
                lefuDevice = null;
                lfMposApi = null;
                swiperController = null;
                break;
            case IC:
            case M7:
                if (lefuDevice == null) {
                    // BLECommandController is configured with a new listener only when the device
                    // control object is first created, so repeated IC or M7 calls skip that setup
                    // until another type has cleared lefuDevice.
                    lefuDevice = AcDeviceControl.getInstance(appContext);
                    BLECommandController.GetInstance(appContext, new AudioAndBluetoothListenerImpl())
                            .setConectStyle(true);
                }
                lfMposApi = null;
                readCardSwiper = null;
                swiperController = null;
                break;
            case WP30:
                if (swiperController == null) {
                    // WP30 takes its controller from SwiperController.getInstance and, like the
                    // other cases, sets the three remaining handles to null afterwards.
                    swiperController = SwiperController.getInstance(appContext);
                }
                lfMposApi = null;
                readCardSwiper = null;
                lefuDevice = null;
                break;
            default:
                break;
        }
    }

    /** 重置所有设备信息 */
    public static void resetAllDevices(Activity activity) {
        // Only the BLUETOOTH entries of the seven listed types are blanked, since saveDeviceInfo
        // builds keys from type and mode; entries stored under another connect type survive this
        // reset.
        saveDeviceInfo(true, new DeviceInfo2(DeviceType.TY, ConnectType.BLUETOOTH), activity);
        saveDeviceInfo(true, new DeviceInfo2(DeviceType.TY711, ConnectType.BLUETOOTH), activity);
        saveDeviceInfo(true, new DeviceInfo2(DeviceType.MP46, ConnectType.BLUETOOTH), activity);
        saveDeviceInfo(true, new DeviceInfo2(DeviceType.IC, ConnectType.BLUETOOTH), activity);
        saveDeviceInfo(true, new DeviceInfo2(DeviceType.M7, ConnectType.BLUETOOTH), activity);
        saveDeviceInfo(true, new DeviceInfo2(DeviceType.K205, ConnectType.BLUETOOTH), activity);
        saveDeviceInfo(true, new DeviceInfo2(DeviceType.WP30, ConnectType.BLUETOOTH), activity);
        // Storing DeviceType.NULL makes getCurrentDeviceType report no device; it is written with
        // apply, after the seven committed device resets.
        setCurrentDeviceType(activity, DeviceType.NULL);
    }

    /** 加载设备信息 */
    public static DeviceInfo2 loadDeviceInfo(DeviceType devizeType, ConnectType devizeMode) {
        android.content.SharedPreferences preferences = baseHelper.getTsp();
        DeviceInfo2 devizeInfo = new DeviceInfo2(devizeType, devizeMode);
        // Keys are built from the type's value, the mode's value and the suffix by the same
        // expression as in saveDeviceInfo, so the two methods must change together or saved
        // devices stop being found.
        String idKey = devizeType.getValue() + devizeMode.getValue() + "id";
        String nameKey = devizeType.getValue() + devizeMode.getValue() + "name";

        String id = preferences.getString(idKey, "");
        // An empty or absent id returns null rather than a partly filled object; a reset entry,
        // which stores "", therefore reads as no device, while a saved name without an id is
        // ignored.
        if (TextUtils.isEmpty(id)) {
            devizeInfo = null;
        } else {
            devizeInfo.devizeType = devizeType;
            devizeInfo.devizeMode = devizeMode;
            devizeInfo.id = id;
            devizeInfo.name = preferences.getString(nameKey, "");
        }
        return devizeInfo;
    }

    /** 保存设备信息 */
    public static void saveDeviceInfo(boolean isReset, DeviceInfo2 devizeInfo, Context cx) {
        android.content.SharedPreferences.Editor edit = getEditor();
        // Null input throws RuntimeException before any key is written; the editor obtained above
        // is simply discarded in that case.
        if (devizeInfo == null) {
            throw new RuntimeException("devizeInfo can not be null");
        } else {
            String idKey = devizeInfo.devizeType.getValue() + devizeInfo.devizeMode.getValue() + "id";
            String nameKey = devizeInfo.devizeType.getValue() + devizeInfo.devizeMode.getValue() + "name";
            // A reset stores empty strings instead of removing the keys, and loadDeviceInfo treats
            // "" the same as absent, so both reach the null result there.
            if (isReset) {
                edit.putString(idKey, "");
                edit.putString(nameKey, "");
            } else {
                edit.putString(idKey, devizeInfo.id);
                edit.putString(nameKey, devizeInfo.name);
            }
            // Committed synchronously, so a loadDeviceInfo call right after this sees the new id
            // and name.
            edit.commit();
        }
    }

    public static String getOperatorCode() {
        return baseHelper.getTsp().getString("oc", "");
    }

    public static void setOperatorCode(Context cx, String operateCode) {
        getEditor().putString("oc", operateCode).apply();
    }

    public static String getTerminalInfo() {
        // Terminal info is read through AppPrefs' login-key accessor, while setLoginKey and
        // getLoginKey in this class use the "ltlk" entry directly.
        return baseHelper.getLoginKey();
    }

    public static void setTerminalInfoCache(Context cx, String info) {
        baseHelper.setLoginKey(info);
    }

    public static String getMacKey() {
        return baseHelper.getTsp().getString("mk", "");
    }

    public static void setMacKey(Context cx, String mk) {
        getEditor().putString("mk", mk).apply();
    }

    public static String getSerialNo() {
        return baseHelper.getTsp().getString("sn", "");
    }

    public static void setSerialNo(Context cx, String sn) {
        getEditor().putString("sn", sn).apply();
    }

    public static String getTerminalCode() {
        // The terminal code lives behind AppPrefs, and isAuthenticated and isInitSuccess read it
        // from the same place to decide whether their cached flags count.
        return baseHelper.getTerminalCode();
    }

    public static void setTerminalCode(Context cx, String terminalCode) {
        baseHelper.setTerminalCode(terminalCode);
    }

    public static String getStoreCode() {
        return baseHelper.getTsp().getString("sc", "");
    }

    public static void setStoreCode(Context cx, String storeCode) {
        getEditor().putString("sc", storeCode).apply();
    }

    public static boolean isAuthenticated() {
        // Authentication counts only when both the terminal code and the store code are non-empty;
        // if either is empty, the cached flag is ignored and false is returned.
        boolean isOldHere = TextUtils.isEmpty(baseHelper.getTerminalCode());
        boolean isSessionEmpty = TextUtils.isEmpty(getStoreCode());
        return !isOldHere && !isSessionEmpty ? isUserAuthSet : false;
    }

    public static void setAuthenticated(Context cx, boolean isUserAuthPass) {
        // The field is updated first so that isAuthenticated sees the new value at once, and the
        // "iuas" key is committed so loadCachedState restores it on the next start.
        isUserAuthSet = isUserAuthPass;
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putBoolean("iuas", isUserAuthPass);
        edit.commit();
    }

    public static boolean isInitSuccess() {
        // This uses the same session guard as isAuthenticated, applied to the cached init-success
        // flag.
        boolean isOldHere = TextUtils.isEmpty(baseHelper.getTerminalCode());
        boolean isSessionEmpty = TextUtils.isEmpty(getStoreCode());
        return !isOldHere && !isSessionEmpty ? isInitSuccess : false;
    }

    public static void setInitSuccess(Context cx, boolean isSet) {
        // Same pattern as setAuthenticated: the field serves isInitSuccess immediately, and the
        // committed "iis" key restores it after a restart.
        isInitSuccess = isSet;
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putBoolean("iis", isSet);
        edit.commit();
    }

    public static String getLastLocateTime() {
        return baseHelper.getTsp().getString("llt", "");
    }

    public static void setLastLocateTime(Context cx) {
        android.content.SharedPreferences.Editor edit = getEditor();
        // A new formatter is built per call because SimpleDateFormat is not thread-safe; Locale.US
        // keeps the digits ASCII, and the value is a 19-character local-time stamp in the device's
        // default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = new Date();
        String lastTime = formatter.format(date);
        edit.putString("llt", lastTime);
        edit.commit();
    }

    public static String getPointsSignTime() {
        return baseHelper.getTsp().getString("pointssigntime", "");
    }

    public static void savePointsSignTime() {
        android.content.SharedPreferences.Editor edit = getEditor();
        // The pattern holds only the date, so every save on the same local day stores the same
        // text and a simple string comparison tells whether a save already happened today.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        String lastTime = formatter.format(date);
        edit.putString("pointssigntime", lastTime);
        edit.commit();
    }

    public static String getLastGetThirdAppTime() {
        return baseHelper.getTsp().getString("gtpt", "");
    }

    public static void setLastGetThirdAppTime() {
        android.content.SharedPreferences.Editor edit = getEditor();
        // Same 19-character local timestamp format as setLastLocateTime, stored under "gtpt" with
        // commit.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = new Date();
        String lastTime = formatter.format(date);
        edit.putString("gtpt", lastTime);
        edit.commit();
    }

    public static String getInstalledThirdAppNames() {
        return baseHelper.getTsp().getString("itan", "");
    }

    public static void setInstalledThirdAppNames(String installedThirdAppNames) {
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putString("itan", installedThirdAppNames);
        edit.commit();
    }

    public static String getInstalledThirdAppNumber() {
        return baseHelper.getTsp().getString("itanu", "");
    }

    public static void setInstalledThirdAppNumber(String installedThirdAppNumber) {
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putString("itanu", installedThirdAppNumber);
        edit.commit();
    }

    public static boolean isDeviceIsBind() {
        // Defaults to false when "db" was never written or after clearAllData.
        return baseHelper.getTsp().getBoolean("db", false);
    }

    public static void setDeviceIsBind(Context cx, boolean isBind) {
        getEditor().putBoolean("db", isBind).apply();
    }

    public static boolean isActivityOpen() {
        // Returns the in-memory mirror, not the store, so it reflects the last setActivityOpen or
        // loadCachedState.
        return isActivity;
    }

    public static void setActivityOpen(Context cx, boolean isCurrent) {
        isActivity = isCurrent;
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putBoolean("isactivity", isCurrent);
        edit.commit();
    }

    public static DeviceType getCurrentDeviceType() {
        // An absent "cdt" key falls back to NULL's own value, so getDevizeType maps it back to
        // NULL rather than to a real device.
        int file = baseHelper.getTsp().getInt("cdt", DeviceType.NULL.getValue());
        return DeviceType.getDevizeType(file);
    }

    public static void setCurrentDeviceType(Context cx, DeviceType devType) {
        getEditor().putInt("cdt", devType.getValue()).apply();
    }

    public static String getUserDeviceType() {
        return baseHelper.getTsp().getString("udt", "");
    }

    public static void setUserDeviceType(Context cx, String userDevType) {
        getEditor().putString("udt", userDevType).apply();
    }

    public static void setLoginName(Context cx, String loginName) {
        // The login name goes through AppPrefs' user-name accessor, not the "uname" key that
        // setUserName and getUserAccount in this class use.
        baseHelper.setUserName(loginName);
    }

    public static String getLoginName() {
        return baseHelper.getUserName();
    }

    public static void setLocateData(Context cx, String locateData) {
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putString("ld", locateData);
        edit.commit();
    }

    public static String getLocateData() {
        return baseHelper.getTsp().getString("ld", "");
    }

    public static void setPosCt(Context cx, String posCt) {
        // The field is assigned before the commit so getPosCt returns the new value even while the
        // write is in progress; getPosCt never reads the store.
        AppPreferences.posCt = posCt;
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putString("posct", posCt);
        edit.commit();
    }

    public static String getPosCt() {
        return posCt;
    }

    public static void setPosPt(Context cx, String posPt) {
        // Stored under "pospt" but mirrored in posPtType, which loadCachedState fills from the
        // same key.
        posPtType = posPt;
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putString("pospt", posPt);
        edit.commit();
    }

    public static String getPosPt() {
        return posPtType;
    }

    public static void setCustomerPhone(Context cx, String customerPhone) {
        getEditor().putString("hold_tag", customerPhone).apply();
    }

    public static String getCustomerPhone() {
        return baseHelper.getTsp().getString("hold_tag", "");
    }

    public static void setAccountPassword(Context cx, String ar) {
        getEditor().putString("login_code", ar).apply();
    }

    public static String getAccountPassword() {
        return baseHelper.getTsp().getString("login_code", "");
    }

    public static void setCustomerLatitude(Context cx, String customerLatitude) {
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putString("cuatomerlatitude", customerLatitude);
        edit.commit();
    }

    public static String getCustomerLatitude() {
        return baseHelper.getTsp().getString("cuatomerlatitude", "");
    }

    public static void setCustomerLongitude(Context cx, String customerLongitude) {
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putString("customerlongitude", customerLongitude);
        edit.commit();
    }

    public static String getCustomerLongitude() {
        return baseHelper.getTsp().getString("customerlongitude", "");
    }

    public static String getIdCard() {
        return baseHelper.getTsp().getString("idCard", "");
    }

    public static void setIdCard(Context cx, String idCard) {
        getEditor().putString("idCard", idCard).apply();
    }

    /**
     * The "ot" key is also read and written by getOperatorType and setOperatorType, so the two
     * pairs see each other's values.
     */
    public static String getOrderToken() {
        return baseHelper.getTsp().getString("ot", "");
    }

    public static void setOrderToken(String token) {
        getEditor().putString("ot", token).apply();
    }

    public static String getCustomerType() {
        return baseHelper.getTsp().getString("ct", "");
    }

    public static void setCustomerType(Context cx, String customerType) {
        getEditor().putString("ct", customerType).apply();
    }

    public static void setSettleCard(Context cx, String settleCard) {
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putString("settlecard", settleCard);
        edit.commit();
    }

    public static String getSettleCard() {
        return baseHelper.getTsp().getString("settlecard", "");
    }

    public static void setSettleCardName(String settleCard) {
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putString("settlecardname", settleCard);
        edit.commit();
    }

    public static String getSettleCardName() {
        return baseHelper.getTsp().getString("settlecardname", "");
    }

    public static void setSettleCardId(String settleCard) {
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putString("settlecardid", settleCard);
        edit.commit();
    }

    public static String getSettleCardId() {
        return baseHelper.getTsp().getString("settlecardid", "");
    }

    public static void setFormalFlag(Context cx, String formalFlag) {
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putString("isformal", formalFlag);
        edit.commit();
    }

    public static String getFormalFlag() {
        return baseHelper.getTsp().getString("isformal", "");
    }

    public static void setCashableAmount(Context cx, String cashableAmount) {
        // Mirrored like posCt: getCashableAmount returns this field, and loadCachedState reloads
        // it from "cashableamount".
        AppPreferences.cashableAmount = cashableAmount;
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putString("cashableamount", cashableAmount);
        edit.commit();
    }

    public static String getCashableAmount() {
        return cashableAmount;
    }

    public static String getCannotCashReason() {
        return cannotCashReason;
    }

    public static void setCannotCashReason(Context cx, String cannotCashReason) {
        // The stored key is spelled "canotcashreason", and loadCachedState reads that exact
        // spelling, so both places must match.
        AppPreferences.cannotCashReason = cannotCashReason;
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putString("canotcashreason", cannotCashReason);
        edit.commit();
    }

    public static void setCustomerTerminalNo(Context cx, String customerTerminalNo) {
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putString("ctn", customerTerminalNo);
        edit.commit();
    }

    public static String getCustomerTerminalNo() {
        return baseHelper.getTsp().getString("ctn", "");
    }

    public static void setShowFree(Context cx, boolean isShowFree) {
        // Because showFree is also a public field, code that assigns it directly changes
        // isShowFree without persisting, and loadCachedState later restores the stored value.
        showFree = isShowFree;
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putBoolean("isShowFree", isShowFree);
        edit.commit();
    }

    public static boolean isShowFree() {
        return showFree;
    }

    public static String getPosMcc() {
        return baseHelper.getTsp().getString("posmcc", "");
    }

    public static void setPosMcc(Context cx, String posmcc) {
        getEditor().putString("posmcc", posmcc).apply();
    }

    public static void setNfcPublicKey(Context cx, String nfcPublicKey) {
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putString("nfcpk", nfcPublicKey);
        edit.commit();
    }

    public static String getNfcPublicKey() {
        return baseHelper.getTsp().getString("nfcpk", "");
    }

    public static String getMsgCenterRegisterJpushState() {
        return baseHelper.getTsp().getString("mcrjs", "");
    }

    public static void setMsgCenterRegisterJpushState(String msgCenterRegisterJpushState) {
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putString("mcrjs", msgCenterRegisterJpushState);
        edit.commit();
    }

    public static String getVipFlag() {
        return vipFlag;
    }

    public static void setVipFlag(Context cx, String vipFlag) {
        AppPreferences.vipFlag = vipFlag;
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putString("vipflag", vipFlag);
        edit.commit();
    }

    public static String getLocateAddress() {
        return baseHelper.getTsp().getString("locateAddress", "");
    }

    public static void setLocateAddress(Context cx, String locateAddress) {
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putString("locateAddress", locateAddress);
        edit.commit();
    }

    public static String getCityCode() {
        return baseHelper.getTsp().getString("cityCode", "");
    }

    public static void setCityCode(Context cx, String cityCode) {
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putString("cityCode", cityCode);
        edit.commit();
    }

    public static String getActivityFlag() {
        return activityFlag;
    }

    public static void setActivityFlag(Context cx, String activityFlag) {
        AppPreferences.activityFlag = activityFlag;
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putString("actflag", activityFlag);
        edit.commit();
    }

    public static boolean is118Login() {
        // Defaults to true, so an install that never stored "is118Login" reports true.
        return baseHelper.getTsp().getBoolean("is118Login", true);
    }

    public static void set118Login(Context cx, boolean has118Login) {
        android.content.SharedPreferences.Editor edit = getEditor();
        edit.putBoolean("is118Login", has118Login);
        edit.commit();
    }

    public static void setProType(String proType) {
        getEditor().putString("protype", proType).apply();
    }

    public static String getProType() {
        return baseHelper.getTsp().getString("protype", "");
    }

    public static void setCusRate(Context cx, String rate) {
        getEditor().putString("cusrate", rate).apply();
    }

    public static String getCusRate() {
        return baseHelper.getTsp().getString("cusrate", "");
    }

    public static void setNewPersion(Context cx, String isNewPersion) {
        // This writes "isnewpersion", while getIsNewPerson reads through AppPrefs' own accessor.
        getEditor().putString("isnewpersion", isNewPersion).apply();
    }

    public static String getIsNewPerson() {
        return baseHelper.getIsNewPerson();
    }

    public static void setRiskData(String riskData) {
        getEditor().putString("riskdata", riskData).apply();
    }

    public static String getRiskData() {
        return baseHelper.getTsp().getString("riskdata", "");
    }

    // ======================== 列表数据管理 ========================

    /** 根据索引移除列表项 */
    public static void removeListItem(int position) {
        // The list lives in the getFsp store, not getTsp, so clearAllData does not remove it; an
        // absent key parses as an empty list.
        String orgins = baseHelper.getFsp().getString("pl", "[]");
        ArrayList<HashMap<String, String>> it1 = gson.fromJson(orgins,
                new TypeToken<ArrayList<HashMap<String, String>>>() {
                }.getType());
        // An index outside the list throws IndexOutOfBoundsException before anything is written
        // back; on success the shortened list replaces the whole stored JSON.
        it1.remove(position);
        android.content.SharedPreferences.Editor e = baseHelper.getFsp().edit();
        e.putString("pl", gson.toJson(it1));
        e.apply();
        e.commit();
    }

    /** 根据值移除列表项 */
    public static void removeListItemByValue(ArrayList<HashMap<String, String>> it1, String flag) {
        // The caller's list is edited in place and then stored as the entire "pl" value, so it
        // should be the list returned by getListItems or the stored list is replaced by whatever
        // was passed.
        for (int i = 0; i < it1.size(); i++) {
            HashMap<String, String> pel = it1.get(i);
            for (Map.Entry<String, String> en : pel.entrySet()) {
                // Values are compared after trimming both sides, so a flag of " 6222 " matches a
                // stored "6222"; flag must be non-null because trim is called on it.
                if (TextUtils.equals(flag.trim(), en.getValue().trim())) {
                    it1.remove(i);
                    android.content.SharedPreferences.Editor e = baseHelper.getFsp().edit();
                    e.putString("pl", gson.toJson(it1));
                    e.apply();
                    e.commit();
                    break;
                }
            }
        }
    }

    public static ArrayList<HashMap<String, String>> getListItems() {
        android.content.SharedPreferences p2 = baseHelper.getFsp();
        // Each call parses a new list from JSON, so changes to the returned list are not saved
        // unless they are passed back through removeListItemByValue.
        String orgins = p2.getString("pl", "[]");
        return gson.fromJson(orgins,
                new TypeToken<ArrayList<HashMap<String, String>>>() {
                }.getType());
    }

    // ======================== URL 配置方法 ========================

    public static String getCustomerAppUrl() {
        // The base website is fetched on every call, so a switch of environment in
        // EnvironmentHelper shows up here at once; each path ends in a slash so relative endpoints
        // can be appended.
        return EnvironmentHelper.getInstance().getNgWebsite() + "/customerapp/";
    }

    public static String getCatUrl() {
        return EnvironmentHelper.getInstance().getNgWebsite() + "/cat/";
    }

    public static String getMesUrl() {
        return EnvironmentHelper.getInstance().getNgWebsite() + "/mes/";
    }

    public static String getMobileLrUrl() {
        return EnvironmentHelper.getInstance().getNgWebsite() + "/mobilelr/";
    }

    public static String getCreditCardClient2() {
        // The credit-card and general client addresses come straight from EnvironmentHelper with
        // no path added.
        return EnvironmentHelper.getInstance().getCreditCardClient();
    }

    public static String getConsplanUrl() {
        return EnvironmentHelper.getInstance().getNgWebsite() + "/consplan/";
    }

    public static String getGeneralClient2() {
        return EnvironmentHelper.getInstance().getGeneralClient();
    }

    // ======================== 杂项属性 ========================

    /** 是否显示待签收订单列表 */
    public static boolean isShowSignOrder() {
        // Defaults to false, so the sign-order list stays hidden until setShowSignOrder(true) is
        // stored.
        return baseHelper.getTsp().getBoolean("isshowsignorder", false);
    }

    public static void setShowSignOrder(Context cx, boolean isShow) {
        getEditor().putBoolean("isshowsignorder", isShow).apply();
    }

    public static int getUnSignCount() {
        // Returns 0 when no count was stored; the count is saved with apply and can lag briefly on
        // disk.
        return baseHelper.getTsp().getInt("unSignCount", 0);
    }

    public static void setUnSignCount(int cnt) {
        getEditor().putInt("unSignCount", cnt).apply();
    }

    public static void setFaceAuthStatus(String status) {
        getEditor().putString("face_auth_status", status).apply();
    }

    public static String getFaceAuthStatus2() {
        try {
            // Any exception, such as NullPointerException before loadCachedState or
            // ClassCastException when the key holds a non-string, is logged and turned into "".
            return baseHelper.getTsp().getString("face_auth_status", "");
        } catch (Exception e) {
            LogUtils.e(TAG, "getFaceAuthStatus() error", e);
            return "";
        }
    }

    /**
     * 始终返回空字符串
     */
    public static String getBlankValue() {
        return "";
    }

    /**
     * 空实现，不做任何处理
     */
    public static void doNothing(String value) {
    }

    // ======================== 交易核心状态（对外访问入口） ========================

    /** 当前订单号 */
    public static volatile String currentOrderNo;

    /** 交易流水号 */
    public static volatile String currentTradeNo;

    /** 支付流水号 */
    public static volatile String currentPayNo;

    /** 当前Token令牌 */
    public static volatile String currentToken;

    /** 55域数据 */
    public static volatile String field55;

    /** 卡类型 */
    public static volatile String cardType;

    /** 卡有效期 */
    public static volatile String validity;

    /** 签名图片URL */
    public static volatile String currentSignImage;

    /** 是否正在刷新 */
    public static boolean isRefreshing = false;

    /** 是否正在上传 */
    public static boolean isUploading = false;

    /** 是否正在同步 */
    public static boolean isSyncing = false;

    /** 定位是否开启 */
    public static boolean isLocationEnabled = false;

    /** 是否已检查更新 */
    public static boolean hasCheckedUpdate = false;

    /** 更新对话框是否已显示 */
    public static boolean isUpdateDialogShown = false;

    /** 交易金额（分） */
    public static volatile String amount;

    /** 显示金额 */
    public static volatile String amountForShow;

    /** 终端编号 */
    public static volatile String currentTerminalId;

    /** 充值金额（显示用） */
    public static volatile String rcgAmountForShow;

    /** 是否启用打印 */
    public static boolean isPrintEnabled = true;

    /** 默认状态码 */
    public static String defaultStatusCode = "0000";

    /** 离线标记 */
    public static boolean isOffline = false;

    /** 交易进行中锁 */
    public static boolean isTradeRunning = false;

    /** 卡插入状态 */
    public static boolean isCardInserted = false;

    /** PIN输入完成标志 */
    public static boolean isPinEntered = false;

    /** IO线程池 */
    public static ExecutorService ioExecutor;

    /** 网络线程池 */
    public static ExecutorService netExecutor;

    // ============================================================
    // 交易流程默认属性
    // ============================================================

    /** 交易流程用：批次号 */
    public static volatile String batchNo = "000001";

    /** 交易流程用：流水号 */
    public static volatile String systemTrackingNumber = "000001";

    /** 交易流程用：服务费 */
    public static String serviceFee = "0.00";

    /** 交易进行中排他锁 */
    public static volatile boolean isPaying = false;

    /** 打印机繁忙标记 */
    public static boolean isPrinterBusy = false;

    /** 最后一次用户操作时间 */
    public static long lastActionTime = 0;

    /** 当前是否在扫描码中 */
    public static boolean isScanning = false;

    /** 当前选中的Tab */
    public static volatile NaviTarget currentTab = NaviTarget.MAIN;

    /** 交易时显示用的卡号（掩码） */
    public static volatile String debitCardNoForShow = "";

    /** 交易时用的邮箱 */
    public static volatile String currentEmail = "";

    /** 客户是否已验证 */
    public static boolean isCustomerVerified = false;

    /** 结算完成标记 */
    public static boolean isSettlementDone = false;

    /** 最后一次请求ID */
    public static String lastRequestId = "";

    // ============================================================
    // LefuPos SDK 设备控制实例
    // ============================================================

    /** Lefu M7/IC 设备控制实例（懒加载） */
    public static AcDeviceControl lefuDevice = null;

    // ============================================================
    // 交易流程扩展标志
    // ============================================================

    /** 最后一次刷卡数据缓存 */
    public static String lastSwipeData = "";

    /** 最后一次蓝牙指令 */
    public static String lastCommand = "";

    /** 当前卡号 */
    public static volatile String currentCardNo;

    /** 当前 Track2 数据 */
    public static volatile String currentTrack2;

    // ============================================================
    // 错误标签
    // ============================================================

    public static String initFailTag = "init_err";

    /**
     * Plain assignable flags with no persistence; they start false in every process.
     */
    public static boolean isMachineRegistered = false;
    public static boolean isAuthRequired = false;

    public static String signPageTag = "sign_page";
    public static String appVersionTag = "appversion4_1_0";

    /**
     * These tags are plain strings compared by value, so two tags holding the same text, such as
     * initFailTag and initErrorTag, cannot be told apart by whoever receives them.
     */
    public static String connectErrTag = "connect_err";
    public static String searchDeviceErrTag = "search_dev_err";
    public static String openDeviceErrTag = "open_dev_err";
    public static String initErrorTag = "init_err";
    public static String getSnErrTag = "get_sn_err";
    public static String getMasterKeyErrTag = "get_master_key_err";
    public static String injectMasterKeyErrTag = "inject_master_key_err";
    public static String getBatchSerialErrTag = "get_batch_serial_no_err";
    public static String getWorkKeyErrTag = "get_work_key_err";
    public static String injectMacKeyErrTag = "inject_mac_key_err";
    public static String injectPinErrTag = "inject_pin_err";
    public static String injectBatchErrTag = "inject_batch_err";
    public static String injectSerialErrTag = "inject_serial_no_err";
    public static String checkMacErrTag = "check_mac_err";
    public static String signErrTag = "sign_err";
    public static String getMacErrTag = "get_mac_err";

    /**
     * Both start as true and are not changed or persisted anywhere in this class.
     */
    public static boolean isDebugOn = true;
    public static boolean isLogEnabled = true;

    public static String getCardTypeErrTag = "get_cart_type_err";
    public static String getCardTypeExcTag = "get_cart_type_exc";
    public static String injectBatchSerialErrTag = "inject_batch_serial_no_err";
    public static String startPbocErrTag = "start_pboc_err";
    public static String pbocListenerErrTag = "pboc_listener_err";
    public static String getPinblockErrTag = "get_pinblock_err";
    public static String getTwoTrackErrTag = "get_two_track_err";
    public static String getMagneticCardNoErrTag = "get_magnetic_card_no_err";

    // ============================================================
    // 刷卡步骤与统计事件标签
    // ============================================================

    public static String payCardStep1Tag = "pay_card_step_1";
    /**
     * The four step tags share one prefix and differ only in the trailing number, from 1 to 4.
     */
    public static String payCardStep2Tag = "pay_card_step_2";
    public static String payCardStep3Tag = "pay_card_step_3";
    public static String payCardStep4Tag = "pay_card_step_4";

    /** 机器类型标识键名 */
    public static String machinesTypeKey = "machines_type";

    /** 版本类型标识键名 */
    public static String versionTypeKey = "version_type";

    /**
     * Statistics and event IDs are plain strings; renaming one changes the name under which the
     * event is reported.
     */
    public static String statisticsTradingEquipmentId = "statistics_trading_equipment";
    public static String statisticsTradingBranchEquipmentId = "statistics_trading_branch_equipment";
    public static String eventLoginCalcId = "event_login_calc_id";
    public static String eventLoginCountId = "event_login_count_id";


    /**
     * The calc and count IDs come in pairs for the same request-error event.
     */
    public static String reqTransErrCalc = "req_trans_err_calc";
    public static String reqTransErrCount = "req_trans_err_count";

    public static String eventCheckResponseId = "event_check_response_id";
    public static String eventCheckActResponseId = "event_check_act_response_id";
    public static String eventStatisticsId = "event_statistics_id";
    public static String eventStatisticsCityId = "event_statistics_city_id";
    public static String eventStatisticsCity1Id = "event_statistics_city1_id";
    public static String eventStatisticsCityCodeId = "event_statistics_city_code_id";
    public static String eventStatisticsEmptyLocationId = "event_statistics_empty_location_id";
    public static String eventStatisticsCityCodeIoExId = "event_statistics_city_code_io_ex_id";
    public static String eventStatisticsCityCodeJsonExId = "event_statistics_city_code_json_ex_id";
    public static String eventStatisticsCityCodeExId = "event_statistics_city_code_ex_id";
    public static String eventStatisticsGetBaiduCodeErId = "event_statistics_get_baidu_code_er_id";
    public static String eventStatisticsGetBaiduCodeMsgErId = "event_statistics_get_baidu_code_msg_er_id";
    public static String eventGdGetLocationErrId = "event_gd_get_location_err_id";
    public static String eventGdGetLocationErrMsgId = "event_gd_get_location_err_msg_id";
    public static String eventGdGetLocationNullId = "event_gd_get_location_null_id";
    public static String eventGdGetLocationNullMsgId = "event_gd_get_location_null_msg_id";
    public static String eventStatisticsGdLocationSuccId = "event_statistics_gd_location_succ_id";
    public static String eventStatisticsCancelLocationId = "event_statistics_cancel_location_id";
    public static String eventStatisticsCancelLocationOnInputAmountId = "event_statistics_cancel_location_on_input_amount_id";
    public static String eventStatisticOtherId = "event_statistic_other_id";
    public static String eventPinblockNullId = "event_pinblock_null_id";
    public static String eventRequestErrId = "event_request_err_id";
    public static String eventCheckCookieId = "event_check_cookie_id";

    // ============================================================
    // 机器类型常量
    // ============================================================

    /** 机器类型：天易 */
    public static String machinesTy = "machines_ty";

    /** 机器类型：K205 */
    public static String machinesK205 = "machines_k205";

    /** 机器类型：IC */
    public static String machinesIc = "machines_ic";

    /** 机器类型：NFC */
    public static String machinesNfc = "machines_nfc";

    /** 机器类型：WP30 */
    public static String machinesWp30 = "machines_wp30";

    // ============================================================
    // 本地化错误消息
    // ============================================================

    /** 本地化错误消息：搜索超时 */
    public static String localizedErrMsg1 = "搜索超时";

    /** 本地化错误消息：用户没有打开机具 */
    public static String localizedErrMsg2 = "用户没有打开机具";

    /** 本地化错误消息：用户没有打开机具 */
    public static String localizedErrMsg3 = "用户没有打开机具";

    /** 本地化错误消息：用户没有打开机具 */
    public static String localizedErrMsg4 = "用户没有打开机具";

    /** 本地化错误消息：获取sn失败 */
    public static String localizedErrMsg5 = "获取sn失败";

    /** 本地化错误消息：初始化失败 */
    public static String localizedErrMsg6 = "初始化失败";

    /** 本地化错误消息：初始化异常 */
    public static String localizedErrMsg7 = "初始化异常";

    /** 本地化错误消息：获取签名图片失败 */
    public static String localizedErrMsg8 = "获取签名图片失败";

    /** 本地化错误消息：获取卡类型失败 */
    public static String localizedErrMsg9 = "获取卡类型失败";

    /** 本地化错误消息：获取卡类型异常 */
    public static String localizedErrMsg10 = "获取卡类型异常";

    /** 本地化错误消息：不是正确的IC卡 */
    public static String localizedErrMsg11 = "不是正确的IC卡";

    /** 本地化错误消息：刷卡不良 */
    public static String localizedErrMsg12 = "刷卡不良";

    /** 本地化错误消息：刷卡异常 */
    public static String localizedErrMsg13 = "刷卡异常";

    /** 本地化错误消息：开始PBOC错误 */
    public static String localizedErrMsg14 = "开始PBOC错误";

    /** 本地化错误消息：PBOC错误 */
    public static String localizedErrMsg15 = "PBOC错误";

    /** 本地化错误消息：获取卡号错误 */
    public static String localizedErrMsg16 = "获取卡号错误";

    /** 本地化错误消息：获取主秘钥异常 */
    public static String localizedErrMsg17 = "获取主秘钥异常";

    /** 本地化错误消息：获取工作秘钥异常 */
    public static String localizedErrMsg18 = "获取工作秘钥异常";

    /** 本地化错误消息：注入主秘钥异常 */
    public static String localizedErrMsg19 = "注入主秘钥异常";

    /** 本地化错误消息：注入工作秘钥异常 */
    public static String localizedErrMsg20 = "注入工作秘钥异常";

    /** 本地化错误消息：获得流水号失败 */
    public static String localizedErrMsg21 = "获得流水号失败";

    /** 本地化错误消息：获得批次号失败 */
    public static String localizedErrMsg22 = "获得批次号失败";

    /** 本地化错误消息：获得批次号异常 */
    public static String localizedErrMsg23 = "获得批次号异常";

    /** 本地化错误消息：更新流水号失败 */
    public static String localizedErrMsg24 = "更新流水号失败";

    /** 本地化错误消息：更新批次号失败 */
    public static String localizedErrMsg25 = "更新批次号失败";

    /** 本地化错误消息：更新批次号异常 */
    public static String localizedErrMsg26 = "更新批次号异常";

    /** 本地化错误消息：获得pinblock错误 */
    public static String localizedErrMsg27 = "获得pinblock错误";

    /** 本地化错误消息：计算mac失败 */
    public static String localizedErrMsg28 = "计算mac失败";

    /** 本地化错误消息：磁条卡获得二磁道错误 */
    public static String localizedErrMsg29 = "磁条卡获得二磁道错误";

    /** 触发认证事件标签 */
    public static String triggerAuthEventTag = "trigger_auth_event";

    /** 立即认证事件标签 */
    public static String immediateAuthEventTag = "immediate_auth_event";

    /** 是否需要刷新 */
    public static Boolean needRefresh = true;

    /** 待显示的通知 */
    public static String pendingNotice = "";

    /** 是否强制更新 */
    public static Boolean forceUpdate;

    /** 横幅图片地址 */
    public static String bannerImageUrl;

    /** 横幅跳转地址 */
    public static String bannerLinkUrl;

    /** 自动签名开关默认状态 */
    public static boolean isAutoSignEnabled = true;

    /** 震动反馈开关 */
    public static boolean isVibrateOn = true;

    /** 分享标题 */
    public static String shareTitle;

    /** 分享内容 */
    public static String shareContent;

    /** 分享地址 */
    public static String shareUrl;

    /** 银联二维码列表（全局缓存） */
    public static ArrayList<QRCardInfoBean> unionPayQrCodeList = new ArrayList<>();

    /** 消息中心标题 */
    public static String localizedTitle = "消息中心";

    /** 是否有新消息 */
    public static boolean hasNewMessage = false;

    /** 通知标题 */
    public static String noticeTitle;

    /** 通知内容 */
    public static String noticeContent;

    /** 通知地址 */
    public static String noticeUrl;

    // ======================== 调用方使用、此前未声明的状态 ========================
    // Fields and preferences read and written by the screens under these names; where bramelin's
    // AppContext holds the same value, its name is given in the comment.

    /** AppContext.updateOrders: reload the trade list after a trade */
    public static boolean updateOrders = true;
    /** AppContext.isCustomerSelect */
    public static boolean isCustomerSelect;
    /**
     * Flags in this block default to false and are never persisted; each new process starts from
     * false unless code sets them.
     */
    public static boolean followEnabled;
    public static boolean showConsumeCategory;
    /** AppContext.ACTIVITY_IS_RESUME / ACTIVITY_IS_FLASH / ACTIVITY_IS_LOARMORE */
    public static boolean isInitLoad;
    public static boolean isRefresh;
    public static boolean isLoadMore;
    public static boolean isResumeLoad;
    /** AppContext.TRADE_IS_FLASH / IS_RESUME */
    public static boolean isPullRefresh;
    public static boolean needReloadTrade;
    /** AppContext.isSwitchToSM ("N".equals(switchToSM)) */
    public static boolean isSwitchToSM;
    public static boolean smSwitchOn;
    /** AppContext.isCanNotTransWithoutSettleCard */
    public static boolean canNotTransWithoutSettleCard;
    public static boolean canNotQuickPayTrans;
    /** AppContext.isT0Product */
    public static Boolean isT0Selected = true;
    public static boolean settleT0;
    public static boolean tradeModeFlag;
    /** AppContext.isFromIntercept */
    public static boolean isFromIntercept;
    /** AppContext.isReLoadFirstPage */
    public static boolean fromPartnerEntry;
    public static boolean cardInserted;
    public static boolean commitTrade;
    public static boolean consumeStarted;
    public static boolean creditCardAuthPassed;
    public static boolean faceAuthPassed;
    public static boolean firstAdLoad;
    public static boolean fromCreditLife;
    public static boolean hasActivateCode;
    public static boolean hasAgent;
    public static boolean isFirstLaunch;
    public static boolean isMicroCustomer;
    public static boolean isNetworkAvailable;
    public static boolean isPrivacyAccepted;
    /**
     * Unlike isPrivacyAccepted, this boxed Boolean starts as null, so unboxing it in an if or a
     * boolean assignment before it is set throws NullPointerException.
     */
    public static Boolean privacyAccepted;
    public static boolean isShowSm;
    public static boolean mainAdShown;
    public static boolean needRefreshHeadImg;
    public static boolean promoteWithoutDevice;
    public static boolean signHandled;
    public static boolean tradeRemindDisabled;
    public static boolean transCusPromoteBlocked;

    /** AppContext.isNeedAuth / transNeedAuthAmount / settleType */
    public static String transNeedAuth;
    /**
     * These strings start as null, not "", so callers should check with TextUtils.isEmpty rather
     * than isEmpty().
     */
    public static String merchantNo;
    public static String transNeedAuthAmount;
    public static String posModel;
    public static String transSettleType;
    public static String interceptSettleType;
    public static String terminalNo;
    public static String interceptSwitch;
    public static String interceptAmount;
    /** AppContext.isNeedClear / isFromBrowser */
    public static String lastUserPhone;
    public static String lastUserName;
    /** AppContext.phonenumber */
    public static volatile String phonenumber;
    /** AppContext.idNoForCCPB */
    public static String idNoForCCPB;
    /** AppContext.planCardNo */
    public static String planCardNo;
    public static String currentBankName;
    public static String currentBankNo;
    public static String bankNo;
    public static String clickEventId;
    public static String creditCardNo;
    public static String creditCardNoShort;
    public static String creditLifeOrderNo;
    public static String currentCardHolder;
    public static String defaultUmengValue = "";
    public static String detailInquiryData;
    public static String df42;
    public static String idcFlag;
    public static String identityInfoCanEdit;
    public static String maskedCardNum;
    public static String priceUp;
    public static String repayAmount;
    public static String repayCardNum;
    public static String selectedSettleCardId;
    public static String serviceCharge;
    /** AppContext.timeTrace */
    public static long timeTrace;

    /**
     * Kept only in memory through the two accessors below, so the count returns to 0 on every
     * process restart.
     */
    private static int tradeCount;

    public static int getTradeCount() {
        return tradeCount;
    }

    public static void setTradeCount(int count) {
        tradeCount = count;
    }

    /**
     * Returns the same getTsp store the older accessors use, so keys read through prefs() and
     * through baseHelper.getTsp() are shared.
     */
    private static android.content.SharedPreferences prefs() {
        return baseHelper.getTsp();
    }

    /**
     * Delegates to getStringPref, so absent keys give "" here as well.
     */
    public static String getValue(Context cx, String key) {
        return getStringPref(cx, key);
    }

    /**
     * Shares the "ot" key with getOrderToken and setOrderToken.
     */
    public static String getOperatorType() {
        return prefs().getString("ot", "");
    }

    public static void setOperatorType(String operatorType) {
        getEditor().putString("ot", operatorType).apply();
    }

    public static String getCustomerName() {
        return prefs().getString("cname", "");
    }

    public static void saveCustomerName(Context cx, String name) {
        getEditor().putString("cname", name).apply();
    }

    public static String getLoginPhone() {
        return prefs().getString("lphone", "");
    }

    public static void saveLoginPhone(Context cx, String phone) {
        getEditor().putString("lphone", phone).apply();
    }

    /**
     * Stores under "lphone" through saveLoginPhone, so getLoginPhone returns this value.
     */
    public static void saveUserPhone(Context cx, String phone) {
        saveLoginPhone(cx, phone);
    }

    public static String getUserAccount() {
        return prefs().getString("uname", "");
    }

    public static void setUserName(String userName) {
        getEditor().putString("uname", userName).apply();
    }

    public static void saveShopNo(Context cx, String shopNo) {
        getEditor().putString("shno", shopNo).apply();
    }

    public static void saveIsPerson(Context cx, String isPerson) {
        getEditor().putString("isperson", isPerson).apply();
    }

    public static void savePk(Context cx, String pk) {
        getEditor().putString("pk", pk).apply();
    }

    /**
     * Updates the in-memory isLoggedIn flag and the persisted "ls" key; loadCachedState does not
     * restore isLoggedIn, so after a restart isLoginSaved is the source for this state.
     */
    public static void setLoggedIn(Context cx, boolean loggedIn) {
        isLoggedIn = loggedIn;
        setLoginSaved(cx, loggedIn);
    }

    /**
     * Stores the value under "posmcc", the key getPosMcc reads.
     */
    public static void setMcc(Context cx, String mcc) {
        setPosMcc(cx, mcc);
    }

    public static void setMenuLoaded(Context cx, boolean loaded) {
        getEditor().putBoolean("menuloaded", loaded).apply();
    }

    public static void setMenuUpdated(Context cx, boolean updated) {
        getEditor().putBoolean("menuupdated", updated).apply();
    }

    /**
     * Removes both menu keys in one apply, so they disappear together.
     */
    public static void resetMenu(Context cx) {
        getEditor().remove("menuloaded").remove("menuupdated").apply();
    }

    /**
     * Removing "cn" makes getCustomerNo fall back to "noCustomerNo"; "ltlk", "lphone" and the
     * AppPrefs user name are not touched by this call.
     */
    public static void clearUserInfo(Context cx) {
        getEditor().remove("cn").remove("cname").remove("uname").remove("lkcache").apply();
    }

    public static String getMsgCenterRegistration() {
        return prefs().getString("msgcenter_reg", "");
    }

    public static void setMsgCenterRegistration(String registration) {
        getEditor().putString("msgcenter_reg", registration).apply();
    }

    /**
     * No setter for "registration_id" is present in this class, so this returns "" unless the key
     * is written through saveString or elsewhere.
     */
    public static String getRegistrationId() {
        return prefs().getString("registration_id", "");
    }

    /**
     * Returns the "msgcenter_reg" value stored by setMsgCenterRegistration.
     */
    public static String getInsuranceCode() {
        return getMsgCenterRegistration();
    }

    public static String getPhoneMac() {
        return prefs().getString("phonemac", "");
    }

    public static String getResourceVersion() {
        return prefs().getString("res_version", "");
    }

    /**
     * Reads the "headimgurl" key, so it returns whatever was stored under that name.
     */
    public static String getServerUrl() {
        return prefs().getString("headimgurl", "");
    }

    public static String getTerminalMode() {
        return prefs().getString("terminal_mode", "");
    }

    /**
     * Reads AppPrefs' header locate data, not the "ld" key used by setLocateData and
     * getLocateData.
     */
    public static String getLocationInfo() {
        return baseHelper.getHeaderLocateData();
    }

    public static String getLocationCity() {
        return prefs().getString("locate_city", "");
    }

    /**
     * Returns the same "locate_city" value as getLocationCity.
     */
    public static String getOptionalOrgCode() {
        return getLocationCity();
    }

    /**
     * Defaults to true, so the risk dialog counts as enabled until setRiskDialogEnabled(false) is
     * stored.
     */
    public static boolean isRiskDialogEnabled() {
        return prefs().getBoolean("risk_dialog", true);
    }

    public static void setRiskDialogEnabled(Context cx, boolean enabled) {
        getEditor().putBoolean("risk_dialog", enabled).apply();
    }

    public static void setSettleCardInfo(String info) {
        getEditor().putString("settle_card_info", info).apply();
    }

    public static void setTradeParam(String param) {
        getEditor().putString("trade_param", param).apply();
    }

    public static void setCardRate(Context cx, String cardRate) {
        getEditor().putString("card_rate", cardRate).apply();
    }

    public static void setActivityDevice(Context cx, boolean activityDevice) {
        getEditor().putBoolean("activity_device", activityDevice).apply();
    }

    public static void setDeviceSigned(Context cx, boolean signed) {
        getEditor().putBoolean("device_signed", signed).apply();
    }

    /**
     * Writes the same "device_signed" key as setDeviceSigned.
     */
    public static void setSignDone(Context cx, boolean done) {
        setDeviceSigned(cx, done);
    }

    /**
     * Memory only: nothing is written to the store, so the flag resets to false on restart.
     */
    public static void setDeviceConnected(Context cx, boolean connected) {
        isPosConnected = connected;
    }

    public static void setDeviceInitialized(Context cx, boolean initialized) {
        getEditor().putBoolean("device_init", initialized).apply();
    }

    /**
     * Like setDeviceConnected, this sets only the static isOffline field and is not persisted.
     */
    public static void setOfflineMode(Context cx, boolean offline) {
        isOffline = offline;
    }

    /**
     * Stored with apply as an int under "device_state", a key no getter in this class reads.
     */
    public static void saveDeviceState(Context cx, int state) {
        getEditor().putInt("device_state", state).apply();
    }

    public static void saveDeviceMac(Context cx, String mac) {
        getEditor().putString("device_mac", mac).apply();
    }

    /**
     * Reads the "device_mac" key written by saveDeviceMac, separate from the "muuid" key behind
     * getPosMac.
     */
    public static String getDeviceAddress() {
        return prefs().getString("device_mac", "");
    }

    /**
     * Returns the raw "udt" string stored by setUserDeviceType.
     */
    public static String getDeviceList() {
        return getUserDeviceType();
    }

    public static DeviceInfo2 createDeviceInfo(String address, ConnectType mode) {
        // The type comes from the persisted current device type, so it is NULL when none was
        // stored; name stays unset, and passing the result to saveDeviceInfo stores the address
        // under that type and mode.
        DeviceInfo2 info = new DeviceInfo2(getCurrentDeviceType(), mode);
        info.id = address;
        return info;
    }

    public static void prepareDevice(Context context, DeviceType type) {
        // Delegates to initDeviceSdk with the same arguments, so the same one-handle-per-type rule
        // applies.
        initDeviceSdk(context, type);
    }
}
