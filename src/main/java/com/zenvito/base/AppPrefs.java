/*
 * Holds the app's persisted settings behind one process-wide instance: init must run once with a
 * Context before getInstance returns anything but null, and destroy clears that reference again.
 * The constructor opens two private SharedPreferences files named from the PREFERENCES prefix plus
 * "_t" and "_f". The first-start, guidance-page and policy-agreement flags live in the "_f" file;
 * every other stored value lives in the "_t" file. Most settings are a getter and setter pair over
 * one fixed key, where the getter returns a default when the key was never written and the setter
 * writes with apply, while a few values stay only in memory or are computed rather than stored.
 */
package com.zenvito.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

/**
 * 此类为APP用到的一些配置，单例
 */

public class AppPrefs {
    public static boolean iUnionPay = false;
    /**
     * Null until init runs and again after destroy, so any getInstance call in those windows gets
     * null.
     */
    private static AppPrefs instance = null;
    private SharedPreferences mFsp;
    private SharedPreferences mTsp;
    /**
     * In-memory copy of the last value built by setPhoneUid in this process; getPhoneUid prefers
     * it over the stored copy.
     */
    private String mUuid;
    private Map<String, String> authMap;
    /**
     * Kept only in memory and never written to a preferences file, so it starts at 0 for each new
     * instance.
     */
    private int mRiskCount;//风险控制标识

    /**
     * Prefix for both file names; changing it points the app at new, empty files, and values
     * stored under the old names are no longer read.
     */
    private static final String PREFERENCES = "com.orhanobut.logger";

    /**
     * The outer null test skips the lock once the instance exists; the second test inside the lock
     * stops two threads that both saw null from each creating one. Calls after the first are
     * ignored, so a later Context is not used.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs(context);
                }
            }
        }
    }

    public static AppPrefs getInstance() {
        return instance;
    }

    /**
     * Drops the shared reference only; both files keep their contents, and a later init builds a
     * new instance that reads the same values back.
     */
    public  void destroy(){
        instance = null;
    }



    public SharedPreferences getTsp() {
        return instance.mTsp;
    }

    public SharedPreferences getFsp() {
        return instance.mFsp;
    }


    private AppPrefs(Context context) {
        // MODE_PRIVATE keeps both files readable only by this app; opening them here lets every
        // getter read without further setup.
        mTsp = context.getSharedPreferences(PREFERENCES + "_t", Context.MODE_PRIVATE);
        mFsp = context.getSharedPreferences(PREFERENCES + "_f", Context.MODE_PRIVATE);
    }


    /**
     * Each key string names a slot on disk; renaming one strands the old value, and the getter
     * falls back to its default.
     */
    private static final String LK = "lk";

    public String getLoginKey() {
        return mTsp.getString(LK, "");
    }

    public void setLoginKey(String kv) {
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // following get in the same process already sees the new value.
        mTsp.edit().putString(LK, kv).apply();
    }


    private static final String LC = "lc";

    public void setLocateCity(String lc) {
        mTsp.edit().putString(LC, lc).apply();
    }

    public String getLocateCity() {
        return mTsp.getString(LC, "");
    }

    private static final String HLD = "hld";

    public void setHeaderLocateData(String hldata) {
        mTsp.edit().putString(HLD, hldata).apply();
    }

    public String getHeaderLocateData() {
        return mTsp.getString(HLD, "");
    }


    //客户编号
    private static final String CN = "cn";

    public String getCustomerNo() {
        return mTsp.getString(CN, "");
    }

    /**
     * 存入客户编号
     */
    public void setCustomerNo(String val) {
        mTsp.edit().putString(CN, val).apply();
    }


    private static final String DB = "db";

    /**
     * 存储该设备是否已绑定
     *
     * @param context Context
     * @param val boolean
     */
    public void setDeviceIsBind(Context context, boolean val) {
        mTsp.edit().putBoolean(DB, val).apply();
    }

    public boolean isDeviceIsBind() {
        // Defaults to false, so a device that never stored the flag counts as not bound.
        return mTsp.getBoolean(DB, false);
    }


    //用户设置的类型
    private static final String UDT = "udt";

    /**
     * 存储用户设置的类型
     * @param context Context
     * @param val String
     */
    public void setUserDevizeType(Context context, String val) {
        mTsp.edit().putString(UDT, val).apply();
    }

    /**
     * 获取用户设置的类型
     *
     * @return String
     */
    public String getUserDevizeType() {
        return mTsp.getString(UDT, "");
    }

    private static final String OT = "ot";

    public String getOperatorType() {
        return mTsp.getString(OT, "");
    }

    public void setOperatorType(Context context, String val) {
        mTsp.edit().putString(OT, val).apply();
    }

    //用户名
    private static final String USN = "usn";

    /**
     * 存放用户信息username
     *
     * @param name String
     */
    public void setUserName(String name) {
        mTsp.edit().putString(USN, name).apply();
    }

    public String getUserName() {
        return mTsp.getString(USN, "");
    }


    //是否新用户
    private static final String ISNEWPERSION="isnewpersion";
    public void setIsNewPerson(String val){
        mTsp.edit().putString(ISNEWPERSION,val).apply();
    }
    public String getIsNewPerson(){
        return mTsp.getString(ISNEWPERSION,"");
    }

    //存入是否第一次登陆
    private static final String FIRSTLOGIN="isFirstLogin";
    public void setIsFirstLogin(boolean val){
        mTsp.edit().putBoolean(FIRSTLOGIN,val).apply();
    }
    public boolean getIsFirstLogin(){
        // Defaults to true, so a device that never stored this flag is treated as a first login
        // until setIsFirstLogin(false) is written.
        return mTsp.getBoolean(FIRSTLOGIN,true);
    }

    //通知开关的状态
    private static final String SATAE="satae";
    public void setNotifySwitchState(boolean newswitch){
    mTsp.edit().putBoolean(SATAE,newswitch).apply();
    }
    public boolean getNotifySwitchState(){
        // Defaults to true, so notifications count as switched on until the user turns them off.
        return mTsp.getBoolean(SATAE,true);
    }

    //判断此时设备是否为白名单设备
    private static final String ISWHITE="iswhite";
    public void setIsWhite(boolean newswitch){
        mTsp.edit().putBoolean(ISWHITE,newswitch).apply();
    }
    public boolean getIsWhite(){
        return mTsp.getBoolean(ISWHITE,false);
    }

    //是否第一次启动
    private static final String IFS = "ifs";

    public boolean isFirstStart() {
        // Read from the "_f" file and defaults to true until setFirstStart(false) is written.
        return mFsp.getBoolean(IFS, true);
    }

    public void setFirstStart(boolean isFirstStart) {
        mFsp.edit().putBoolean(IFS, isFirstStart).apply();
    }

    private static final String clancePage = "clancePage";//引导页

    public boolean isShowClanderGuidancePage() {
        return mFsp.getBoolean(clancePage, false);
    }

    public void setShowClancerGuidancePage(boolean isFirStart) {
        mFsp.edit().putBoolean(clancePage, isFirStart).apply();
    }

    private static final String TC = "tc";

    public void setTerminalCode(String terminalCode) {
        mTsp.edit().putString(TC, terminalCode).apply();
    }

    public String getTerminalCode() {
        return mTsp.getString(TC, "");
    }

    public void setRiskCount(int mRiskCount) {
        this.mRiskCount = mRiskCount;
    }

    public int getRiskCount() {
        return mRiskCount;
    }

    private static final String PUID = "puid";

    /**
     * Returns the in-memory value when setPhoneUid ran in this process; otherwise it returns the
     * stored one, or an empty string if neither exists.
     */
    public String getPhoneUid() {
        if (mUuid == null) {
            return mTsp.getString(PUID, "");
        } else {
            return mUuid;
        }
    }

    /**
     * 安卓系统UUID
     *
     * @param uuid
     */
    public void setPhoneUid(String uuid) {
        // Prefixes the given value before both keeping and storing it: setPhoneUid("1a2b") stores
        // "ANDROID1a2b", and that prefixed form is what getPhoneUid returns.
        mUuid = "ANDROID" + uuid;
        mTsp.edit().putString(PUID, mUuid).apply();
    }

    /**
     * Returns a fixed value only for a non-empty input that begins with one hard-coded prefix;
     * null, an empty string and every other input give an empty string.
     */
    public String getBlackList(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        if (phone.startsWith("HUAWEI")) {
            return "10000000001";
        }
        return "";
    }

    //协议阅读状态
    private static final String hqStatus = "hqStatus";

    public int getHqReadAgreementStatus() {
        return mTsp.getInt(hqStatus, 0);
    }

    public void setHqReadAgreementStutes(int status) {
        mTsp.edit().putInt(hqStatus, status).apply();
    }

    /**
     * hqlc URL
     */
    private static final String hqUrl = "hqUrl";

    public String getHqlcUrl() {
        return mTsp.getString(hqUrl, "");
    }

    public void setHqlcUrl(String url) {
        mTsp.edit().putString(hqUrl, url).apply();
    }

    /**
     * 存储的时间戳，未设置时为当前毫秒数
     */
    private static final String timeStamp = "timestamp";

    public long getTimeStampSec() {
        // When the key was never written, the default is the clock at the moment of the call, so
        // two reads before any write return different values.
        return mTsp.getLong(timeStamp, System.currentTimeMillis());
    }

    public void setTimeStampSec(long time) {
        mTsp.edit().putLong(timeStamp, time).apply();
    }

    //显示今日
    private static final String showToday = "showtadoy";

    public boolean getIsShowToday() {
        return mTsp.getBoolean(showToday, false);
    }

    public void setIsShowToday(boolean isShowToday) {
        mTsp.edit().putBoolean(showToday, isShowToday).apply();
    }

    //定位城市名称
    private static final String locateCity = "locateCity";

    public String getLocateCityName() {
        // Falls back to "全国" instead of an empty string when no city name was stored.
        return mTsp.getString(locateCity, "全国");
    }

    public void setLocateCityName(String localteCity) {
        mTsp.edit().putString(locateCity, localteCity).apply();
    }


    private static final String CHANNEL="channel";
    public void setChannel(String channe){
        mTsp.edit().putString(CHANNEL,channe).apply();
    }
    public String getChannel(){
        return mTsp.getString(CHANNEL,"");
    }


    //设备唯一ID
    public String  getDevUniqueID(){
        // Returns the same fixed string on every call and reads no preferences.
        String deviceId ="010000000000";
        return deviceId;
    }

    public void setOrderNo(String orderNo){
        // Uses the inline key "orderNo"; getOrderNo must use the identical string to read it back.
        mTsp.edit().putString("orderNo",orderNo).apply();
    }

    public String getOrderNo(){
        return mTsp.getString("orderNo","");
    }


    // Kept by the 3.0.0 screens: gateway tokens and keys, member rights, page switches.

    public void setAccessToken(String val) {
        // Keys in this group are written inline as a short prefix plus a name. Distinct full
        // strings keep them apart even where the prefixes repeat, such as "rt_refreshToken",
        // "rt_requestTime" and "rt_refuseTime", or the three "ic_" keys.
        mTsp.edit().putString("at_accessToken", val).apply();
    }

    public String getAccessToken() {
        return mTsp.getString("at_accessToken", "");
    }

    public void setAesKey(String val) {
        mTsp.edit().putString("ak_aesKey", val).apply();
    }

    public String getAesKey() {
        return mTsp.getString("ak_aesKey", "");
    }

    public void setGatewayAesKey(String val) {
        mTsp.edit().putString("gak_gatewayAesKey", val).apply();
    }

    public String getGatewayAesKey() {
        return mTsp.getString("gak_gatewayAesKey", "");
    }

    public void setRefreshToken(String val) {
        mTsp.edit().putString("rt_refreshToken", val).apply();
    }

    public String getRefreshToken() {
        return mTsp.getString("rt_refreshToken", "");
    }

    public void setToken(String val) {
        mTsp.edit().putString("t_token", val).apply();
    }

    public String getToken() {
        return mTsp.getString("t_token", "");
    }

    public void setVipAccountToken(String val) {
        mTsp.edit().putString("vat_vipAccountToken", val).apply();
    }

    public String getVipAccountToken() {
        return mTsp.getString("vat_vipAccountToken", "");
    }

    public void setCompanyType(String val) {
        mTsp.edit().putString("ct_companyType", val).apply();
    }

    public String getCompanyType() {
        return mTsp.getString("ct_companyType", "");
    }

    public void setInsuranceCode(String val) {
        mTsp.edit().putString("ic_insuranceCode", val).apply();
    }

    public String getInsuranceCode() {
        return mTsp.getString("ic_insuranceCode", "");
    }

    public void setIntegralsCustomer(String val) {
        mTsp.edit().putString("ic_integralsCustomer", val).apply();
    }

    public String getIntegralsCustomer() {
        return mTsp.getString("ic_integralsCustomer", "");
    }

    public void setInteretsCode(String val) {
        mTsp.edit().putString("ic_interetsCode", val).apply();
    }

    public String getInteretsCode() {
        return mTsp.getString("ic_interetsCode", "");
    }

    public void setMemberRightsType(String val) {
        mTsp.edit().putString("mrt_memberRightsType", val).apply();
    }

    public String getMemberRightsType() {
        return mTsp.getString("mrt_memberRightsType", "");
    }

    public void setRepaymentUrl(String val) {
        mTsp.edit().putString("ru_repaymentUrl", val).apply();
    }

    public String getRepaymentUrl() {
        return mTsp.getString("ru_repaymentUrl", "");
    }

    public void setStartType(String val) {
        mTsp.edit().putString("st_startType", val).apply();
    }

    public String getStartType() {
        return mTsp.getString("st_startType", "");
    }

    public void setToDataUrl(String val) {
        mTsp.edit().putString("tdu_toDataUrl", val).apply();
    }

    public String getToDataUrl() {
        return mTsp.getString("tdu_toDataUrl", "");
    }

    public void setTradeInfoJson(String val) {
        mTsp.edit().putString("tij_tradeInfoJson", val).apply();
    }

    public String getTradeInfoJson() {
        return mTsp.getString("tij_tradeInfoJson", "");
    }

    public void setNextHintTime(long val) {
        mTsp.edit().putLong("nht_nextHintTime", val).apply();
    }

    public long getNextHintTime() {
        // Returns 0 until a time has been stored.
        return mTsp.getLong("nht_nextHintTime", 0L);
    }

    public void setFirstDuty(boolean val) {
        mTsp.edit().putBoolean("fd_firstDuty", val).apply();
    }

    public boolean isFirstDuty() {
        // Defaults to true until setFirstDuty(false) is written.
        return mTsp.getBoolean("fd_firstDuty", true);
    }

    public void setInsuranceSwitch(boolean val) {
        mTsp.edit().putBoolean("is_insuranceSwitch", val).apply();
    }

    public boolean isInsuranceSwitch() {
        return mTsp.getBoolean("is_insuranceSwitch", false);
    }

    public void setNeedShowSwipeRemind(boolean val) {
        mTsp.edit().putBoolean("nssr_needShowSwipeRemind", val).apply();
    }

    public boolean isNeedShowSwipeRemind() {
        // Defaults to true, so the remind counts as needed until setNeedShowSwipeRemind(false) is
        // written.
        return mTsp.getBoolean("nssr_needShowSwipeRemind", true);
    }

    public void setStateFlag(boolean val) {
        mTsp.edit().putBoolean("sf_stateFlag", val).apply();
    }

    public boolean isStateFlag() {
        return mTsp.getBoolean("sf_stateFlag", false);
    }

    public void setSupportNfc(boolean val) {
        mTsp.edit().putBoolean("sn_supportNfc", val).apply();
    }

    public boolean isSupportNfc() {
        return mTsp.getBoolean("sn_supportNfc", false);
    }

    public void setHasShownInviteDialog(boolean val) {
        mTsp.edit().putBoolean("hsid_hasShownInviteDialog", val).apply();
    }

    public boolean hasShownInviteDialog() {
        return mTsp.getBoolean("hsid_hasShownInviteDialog", false);
    }

    public void setScope(String val) {
        mTsp.edit().putString("s_scope", val).apply();
    }

    public void setTokenType(String val) {
        mTsp.edit().putString("tt_tokenType", val).apply();
    }

    public void setVipFeeMode(String val) {
        mTsp.edit().putString("vfm_vipFeeMode", val).apply();
    }

    public void setVipOpenCardNo(String val) {
        mTsp.edit().putString("vocn_vipOpenCardNo", val).apply();
    }

    public String getVipOpenCardNo() {
        return mTsp.getString("vocn_vipOpenCardNo", "");
    }

    public void setBuyInsurance(boolean val) {
        mTsp.edit().putBoolean("bi_buyInsurance", val).apply();
    }

    public void setHasShownMainDialog(boolean val) {
        mTsp.edit().putBoolean("hsmd_hasShownMainDialog", val).apply();
    }

    /** The member token that the credit-life screens sign in with. */
    public String getCreditLifeVipAccountToken() {
        // Reads the same stored slot as getVipAccountToken, so setVipAccountToken changes both
        // results.
        return getVipAccountToken();
    }

    /** The devices listed for an update, comma-separated; "N" when none. */
    public String getUpdateTime() {
        // Returns "N" rather than an empty string when nothing was stored under this key.
        return mTsp.getString("ut_updateTime", "N");
    }

    public boolean isDbFlag() {
        // Delegates to isDeviceIsBind and so reads the same "db" key with the same false default.
        return isDeviceIsBind();
    }

    /** "VISITOR" for a user who has not logged in. */
    public String getOtherTag() {
        // Derived from the stored customer number: a missing or empty number gives "VISITOR", and
        // any other value gives an empty string.
        return TextUtils.isEmpty(getCustomerNo()) ? "VISITOR" : "";
    }

    /** The phones that have seen this channel's brand icon, comma-separated. */
    public String getPhoneForBrand(String channel) {
        // The key is built per channel, so channel "x" reads "pfb_x"; by string concatenation, a
        // null channel reads "pfb_null".
        return mTsp.getString("pfb_" + channel, "");
    }

    public boolean hasAgreedPolicyDialog() {
        // Stored in the "_f" file alongside the first-start flags, and defaults to false until
        // agreement is recorded.
        return mFsp.getBoolean("apd_agreedPolicyDialog", false);
    }

    public void setAgreedPolicyDialog(boolean agreed) {
        mFsp.edit().putBoolean("apd_agreedPolicyDialog", agreed).apply();
    }

    public String getMainDialogRecord() {
        return mTsp.getString("mdr_mainDialogRecord", "");
    }

    public String loadDefaultTabConfig() {
        return mTsp.getString("dtc_defaultTabConfig", "");
    }

    public void markRequestTime() {
        // Stores the wall-clock time of the call in milliseconds; getRequestTime returns 0 until
        // this has run once.
        mTsp.edit().putLong("rt_requestTime", System.currentTimeMillis()).apply();
    }

    public long getRequestTime() {
        return mTsp.getLong("rt_requestTime", 0);
    }

    public void markRefuseTime() {
        mTsp.edit().putLong("rt_refuseTime", System.currentTimeMillis()).apply();
    }

    public void saveTimeForKey(String key) {
        // Stamps the current time under "tfk_" plus the caller's key, so key "home" goes to
        // "tfk_home". getTimeForKey with the same key reads it back, and 0 means the key was never
        // stamped.
        mTsp.edit().putLong("tfk_" + key, System.currentTimeMillis()).apply();
    }

    public long getTimeForKey(String key) {
        return mTsp.getLong("tfk_" + key, 0);
    }

    /** Whether this device looks rooted: a test-keys build or an su binary on the path. */
    public boolean isDeviceRooted() {
        // Build.TAGS contains "test-keys" on builds signed with test keys; null tags skip this
        // check and go straight to the file checks.
        String tags = android.os.Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        // Checks each directory in order for a file named su and returns at the first one found;
        // only existence is tested, not whether the file can run.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/"}) {
            if (new java.io.File(dir + "su").exists()) {
                return true;
            }
        }
        // Reached only when the tags check and all four path checks found nothing.
        return false;
    }

}
