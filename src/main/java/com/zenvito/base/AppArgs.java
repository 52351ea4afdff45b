package com.zenvito.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

/**
 * 此类为APP用到的一些配置，单例
 */

public class AppArgs {
    public static boolean iUnionPay = false;
    private static AppArgs instance = null;
    private SharedPreferences mFsp;
    private SharedPreferences mTsp;
    private String mUuid;
    private Map<String, String> authMap;
    private int mRiskCount;//风险控制标识

    private static final String PREFERENCES = "com.orhanobut.logger";

    /**
     * Only the first call creates the instance, so the first Context passed decides the preference
     * files. Later calls do nothing until destroy() clears the instance.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (AppArgs.class) {
                if (instance == null) {
                    instance = new AppArgs(context);
                }
            }
        }
    }

    /**
     * Returns null before init() and after destroy().
     */
    public static AppArgs getInstance() {
        return instance;
    }

    /**
     * This clears only the static reference. The getters below read instance.mTsp and
     * instance.mFsp, so using a held reference after this throws NullPointerException.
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


    /**
     * State lives in two files. "_f" holds the first-start and guide-page flags, and "_t" holds
     * everything else. A key must be read from the same file it was written to.
     */
    private AppArgs(Context context) {
        mTsp = context.getSharedPreferences(PREFERENCES + "_t", Context.MODE_PRIVATE);
        mFsp = context.getSharedPreferences(PREFERENCES + "_f", Context.MODE_PRIVATE);
    }


    private static final String LK = "lk";

    public String getLoginKey() {
        return mTsp.getString(LK, "");
    }

    public void setLoginKey(String kv) {
        // apply() writes to disk in the background. Reads in this process see the new value at
        // once.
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
        // Returns true until a value is stored, so a fresh install counts as a first login.
        return mTsp.getBoolean(FIRSTLOGIN,true);
    }

    //通知开关的状态
    private static final String SATAE="satae";
    public void setNotifySwitchState(boolean newswitch){
    mTsp.edit().putBoolean(SATAE,newswitch).apply();
    }
    public boolean getNotifySwitchState(){
        // Notifications count as on until the user stores a choice.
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

    /**
     * Held only in memory and never saved. It is 0 on a new instance and is lost after destroy()
     * or a process restart.
     */
    public void setRiskCount(int mRiskCount) {
        this.mRiskCount = mRiskCount;
    }

    public int getRiskCount() {
        return mRiskCount;
    }

    private static final String PUID = "puid";

    public String getPhoneUid() {
        // mUuid is only filled by setPhoneUid in this process; until then the value saved in the
        // preferences is returned, or "" if none was ever saved.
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
        // The prefix is added here, so the stored value already carries it. For example,
        // setPhoneUid("abc") stores "ANDROIDabc". Passing a value read back from getPhoneUid would
        // add the prefix a second time.
        mUuid = "ANDROID" + uuid;
        mTsp.edit().putString(PUID, mUuid).apply();
    }

    public String getBlackList(String phone) {
        // Null or empty input returns "" without calling startsWith.
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        // The match is case-sensitive and checks only the start of the string. Any other input
        // returns "".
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
        // The default is System.currentTimeMillis(), a millisecond count. Until a value is stored,
        // each call returns a different, growing number.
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
        // Returns "全国" when no city name has been stored. This key is separate from LC, so
        // setLocateCity does not change this value.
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
        // The same fixed value is returned on every call, whatever the device.
        String deviceId ="010000000000";
        return deviceId;
    }

    public void setOrderNo(String orderNo){
        // The key is written inline here and in getOrderNo, so both strings must match exactly.
        mTsp.edit().putString("orderNo",orderNo).apply();
    }

    public String getOrderNo(){
        return mTsp.getString("orderNo","");
    }

}
