/*
 * Static helpers for device and app state: the current process name, GMT+8-shifted time, network
 * type classification, Ethernet and screen state, and date formatting. Context comes from
 * AppContextProvider, except in getProcessName, which takes it as a parameter. getNetworkTypeName
 * builds on getNetworkType, which checks Ethernet first and then the active network from
 * getNetworkInfo. Most failures are caught and logged, yielding a fallback value instead of an
 * exception.
 */
package com.fenlazo.sdk.mix.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fenlazo.sdk.mix.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class SystemUtils {
    private final static String FENLAZO_UTIL_TAG = "FenlazoUtil";

    /**
     * Finds this process by matching its pid in the running-process list. Returns null if the list
     * is null, and an empty string if no entry matches or a lookup throws.
     */
    public static String getProcessName(Context context) {
        try {
            int myPid = android.os.Process.myPid();

            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();

            if (processInfoList == null) {
                return null;
            }

            for (ActivityManager.RunningAppProcessInfo process : processInfoList) {
                if (process.pid == myPid) {
                    return process.processName;
                }
            }
        } catch (Exception e) {
            return "";
        }

        return "";
    }


    /**
     * 返回北京时间
     */
    public static long getBeijingTimeMillis() {
        long timeMillis = System.currentTimeMillis();

        // Default zone IDs Asia/Shanghai and Asia/Chongqing return the time unchanged. Otherwise
        // the default zone's offset is removed and the GMT+8 offset is added, so formatting the
        // result in the default zone yields GMT+8 wall-clock time. For example, with a UTC
        // default, 0 is subtracted and 28,800,000 ms added, moving the value eight hours later.
        TimeZone defaultTimeZone = TimeZone.getDefault();

        if (defaultTimeZone.getID().equals("Asia/Shanghai")) {
            return timeMillis;
        }

        if (defaultTimeZone.getID().equals("Asia/Chongqing")) {
            return timeMillis;
        }

        TimeZone currentTimeZone = TimeZone.getTimeZone("GMT+8");

        return timeMillis - defaultTimeZone.getOffset(timeMillis) + currentTimeZone.getOffset(timeMillis);
    }


    /**
     * 检查网络类型
     */
    public static String getNetworkTypeName() {
        String networkTypeDes = "UNKNOWN";

        try {
            // NETWORK_UNKNOWN, NETWORK_NO and any exception all produce the UNKNOWN label.
            NetworkType networkType = getNetworkType();

            switch (networkType) {
                case NETWORK_2G:
                    networkTypeDes = "2G";
                    break;

                case NETWORK_3G:
                    networkTypeDes = "3G";
                    break;

                case NETWORK_4G:
                    networkTypeDes = "4G";
                    break;

                case NETWORK_WIFI:
                    networkTypeDes = "WIFI";
                    break;

                case NETWORK_ETHERNET:
                    networkTypeDes = "ETHERNET";
                    break;

                case NETWORK_UNKNOWN:
                case NETWORK_NO:
                default:
                    networkTypeDes = "UNKNOWN";
                    break;
            }
        } catch (Exception e) {
            Logger.warnIfEnabledWithThrowable(FENLAZO_UTIL_TAG, "get network type des error", e);
        }

        return networkTypeDes;
    }


    /**
     * Ethernet wins over any active network. Otherwise, a missing or unavailable network gives
     * NETWORK_NO, Wi-Fi gives NETWORK_WIFI, mobile is classed by subtype, and any other connection
     * type falls through to NETWORK_UNKNOWN. With no context, isEthernetConnected returns false
     * and getNetworkInfo returns null, so the result is NETWORK_NO.
     */
    public static NetworkType getNetworkType() {
        NetworkInfo info;

        if (isEthernetConnected()) {
            return NetworkType.NETWORK_ETHERNET;
        } else {
            info = getNetworkInfo();
        }

        if (info != null && info.isAvailable()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.NETWORK_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case 16: // TelephonyManager.NETWORK_TYPE_GSM
                        return NetworkType.NETWORK_2G;

                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case 17: // TelephonyManager.NETWORK_TYPE_TD_SCDMA
                        return NetworkType.NETWORK_3G;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case 18: // TelephonyManager.NETWORK_TYPE_IWLAN
                        return NetworkType.NETWORK_4G;

                    default:
                        // Subtypes not listed above are matched by name: TD-SCDMA, WCDMA and
                        // CDMA2000 count as 3G, and all others as unknown.
                        String subName = info.getSubtypeName();
                        if (subName.equalsIgnoreCase("TD-SCDMA")
                                || subName.equalsIgnoreCase("WCDMA")
                                || subName.equalsIgnoreCase("CDMA2000"))

                            return NetworkType.NETWORK_3G;
                        else
                            return NetworkType.NETWORK_UNKNOWN;
                }
            }
        } else {
            return NetworkType.NETWORK_NO;
        }
        return NetworkType.NETWORK_UNKNOWN;
    }


    /**
     * CONNECTING counts as connected. A null context throws inside the try, which is logged and
     * yields false.
     */
    public static boolean isEthernetConnected() {
        try {
            ConnectivityManager cm = (ConnectivityManager) AppContextProvider.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm == null) {
                return false;
            }

            NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

            if (ni == null) {
                return false;
            }

            NetworkInfo.State state = ni.getState();

            if (state == null) {
                return false;
            }

            switch (state) {
                case CONNECTED:
                case CONNECTING:
                    return true;

                case DISCONNECTED:
                case DISCONNECTING:
                case SUSPENDED:
                case UNKNOWN:
                default:
                    return false;
            }
        } catch (Exception e) {
            Logger.warnIfEnabledWithThrowable(FENLAZO_UTIL_TAG, "is ethernet error", e);
            return false;
        }
    }


    /**
     * 获取屏幕是否点亮
     */
    public static boolean isScreenOn() {
        try {
            PowerManager powerManager = (PowerManager) AppContextProvider.getAppContext().getSystemService(Context.POWER_SERVICE);

            if (powerManager != null) {
                // isInteractive is used from API 20 (KITKAT_WATCH) on, and the older isScreenOn
                // before that; a missing service or any failure returns false.
                return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) ? powerManager.isInteractive() : powerManager.isScreenOn();
            }
        } catch (Exception e) {
            Logger.warnIfEnabledWithThrowable(FENLAZO_UTIL_TAG, "get screen state error", e);
        }

        return false;
    }


    /**
     * Formats through the string overload, so -1 becomes the placeholder "----".
     */
    public static String formatTime(long milliseconds) {
        String time = String.valueOf(milliseconds);

        return formatTime(time);
    }


    public static String formatTime(String milliseconds) {
        // Null, empty or "-1" input gives the placeholder, and other non-numeric text makes
        // Long.valueOf throw NumberFormatException to the caller.
        if (milliseconds == null) {
            return "----";
        }

        if (TextUtils.isEmpty(milliseconds)) {
            return "----";
        }

        if (milliseconds.equals("-1")) {
            return "----";
        }

        // A new SimpleDateFormat is built on each call, and it formats in the device's default
        // time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        long time = Long.valueOf(milliseconds);
        return format.format(new Date(time));
    }


    /**
     * Returns the active network, or null when the service is missing or any step throws; only the
     * thrown cases are logged.
     */
    public static NetworkInfo getNetworkInfo() {
        ConnectivityManager connectivityManager;

        try {
            connectivityManager = (ConnectivityManager) AppContextProvider.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return null;
            }

            return connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            Logger.warnIfEnabledWithThrowable(FENLAZO_UTIL_TAG, "get network info error", e);
            return null;
        }
    }


    /**
     * Categories returned by getNetworkType; NETWORK_NO means there is no available active
     * network.
     */
    public enum NetworkType {
        NETWORK_ETHERNET,
        NETWORK_WIFI,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }
}
