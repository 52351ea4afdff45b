/*
 * Holds the integer codes for card-reader models, a parser from model names to codes, and a table
 * from codes to driver class names. Device.getInstance reads that table. Only DEVICE_TY711 and
 * DEVICE_IC have a class mapped, so every other code gives an empty name, and getInstance then
 * throws.
 */
package com.zenvito.device;

import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.util.SparseArray;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DeviceType {
    // 声卡
    public static final int DEVICE_M188 = 265431;
    // 蓝牙
    public static final int DEVICE_N38 = 87986;
    // 蓝牙
    public static final int DEVICE_ME30 = 52360;
    // 蓝牙
    public static final int DEVICE_M35 = 69838;
    // 蓝牙
    public static final int DEVICE_C821 = 70923;
    //蓝牙
    public static final int DEVICE_LD18 = 8375001;//金鼎美德标准版 (m18)
    //蓝牙
    public static final int DEVICE_MF = 8375000;//金鼎美德扩展版 (mf60)

    // 声卡
    public static final int DEVICE_QPOS = 882352;
    public static final int DEVICE_TY711 = 8374089;//天喻蓝牙 TY711
    public static final int DEVICE_TY = 8374090; //天喻声卡 TY633
    public static final int DEVICE_IC = 8374091; //威富通IC卡刷卡器 i21b
    public static final int DEVICE_M7 = 8374092; //铁牛蓝牙

    public static final int DEVICE_DL = 8376000;//上海得理蓝牙 p27
    /**
     * Maps model codes to fully qualified driver class names. Codes missing from this table cannot
     * be turned into a driver.
     */
    static SparseArray<String> deviceMapper = new SparseArray<>();

    static {
        deviceMapper.append(DEVICE_TY711, "com.zenvito.tianyu.Ty711DeviceManager");
        deviceMapper.append(DEVICE_IC, "com.zenvito.itron.ItronDeviceManager");
    }

    /**
     * Returns "" for unmapped codes. For example, DEVICE_N38 (87986) gives "" and DEVICE_IC gives
     * the itron manager class.
     */
    public static String getDeviceClass(@DeviceModel int model) {
        return deviceMapper.get(model, "");
    }

    /**
     * This annotation has source retention only, so it guides lint but nothing checks the int at
     * run time.
     */
    @IntDef({DEVICE_LD18/**金鼎美德蓝牙*/, DEVICE_TY711, DEVICE_TY, DEVICE_IC/**威富通IC卡刷卡器*/, DEVICE_M7/**铁牛M7*/,
            DEVICE_DL/**上海得理蓝牙*/,
            DEVICE_N38, DEVICE_ME30, DEVICE_M35, DEVICE_C821, DEVICE_M188, DEVICE_QPOS, DEVICE_MF/**金鼎美德扩展版*/})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceModel {
    }

    /**
     * Matches without regard to case because the name is upper-cased first, and several aliases
     * map to one code. For example, "m35p" becomes "M35P" and returns DEVICE_M35 (69838). An
     * empty, null or unknown name returns -1, which is not a DeviceModel value.
     */
    public static int getDeviceType(String model) {
        if (TextUtils.isEmpty(model)) {
            return -1;
        }

        switch (model.toUpperCase()) {
            case "N38":
                return DeviceType.DEVICE_N38;
            case "M35":
            case "M35P":
                return DeviceType.DEVICE_M35;
            case "ME30":
            case "ME30X":
                return DeviceType.DEVICE_ME30;
            case "C821":
            case "C821E":
                return DeviceType.DEVICE_C821;
            case "M188":
                return DeviceType.DEVICE_M188;
            case "QPOS":
            case "A19":
                return DeviceType.DEVICE_QPOS;
            case "TYHESTIA711":
            case "TY711":
                return DeviceType.DEVICE_TY711;
            case "TY":
            case "TY633":
                return DeviceType.DEVICE_TY;
            case "IC":
            case "I21B":
                return DeviceType.DEVICE_IC;
            case "LD18":
            case "M18":
                return DeviceType.DEVICE_LD18;
            case "MF":
            case "MF60":
                return DeviceType.DEVICE_MF;
            case "M7":
                return DeviceType.DEVICE_M7;
            case "DL": //上海得理蓝牙 p27
            case "P27":
                return DeviceType.DEVICE_DL;
            default:
                return -1;
        }
    }
}
