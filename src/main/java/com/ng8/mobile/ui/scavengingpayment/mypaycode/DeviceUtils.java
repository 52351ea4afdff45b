/*
 * Gathers the device facts sent with a pay-code request: a hashed device identifier, the first
 * non-loopback IPv4 address and a two-value screen-size class. All methods are static and keep no
 * state. getUniqueId reads the Android ID through the application context that Utils holds, while
 * getScreenType needs the caller's Context for the window service. Failures are absorbed: the
 * identifier falls back to unhashed text and the address to an empty string, so callers always get
 * a non-null value.
 */
package com.ng8.mobile.ui.scavengingpayment.mypaycode;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.blankj.utilcode.util.Utils;
import com.zenvito.base.AppLog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

public class DeviceUtils {

    /**
     * Builds a per-device identifier from the Android ID joined with Build.SERIAL, returned as a
     * 32-character lowercase MD5 hex string. If MD5 is unavailable the raw concatenation is
     * returned instead, so callers may receive either form.
     */
    public static String getUniqueId() {
        // The Android ID comes from the application context supplied by Utils.getApp(), so no
        // caller context is needed here.
        String androidId = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        // String concatenation turns a null Android ID into the text "null" rather than throwing,
        // so the hash still succeeds.
        String uniqueId = androidId + Build.SERIAL;
        try {
            // On success the concatenation is replaced by its 32-character digest, and the raw
            // text is not returned.
            uniqueId = md5(uniqueId);
        } catch (NoSuchAlgorithmException e) {
            // Only the stack trace is printed; the unhashed concatenation from above is returned
            // unchanged.
            e.printStackTrace();
        }

        return uniqueId;
    }


    /**
     * Hashes with the platform default charset and renders each of the 16 digest bytes as two hex
     * digits.
     */
    private static String md5(String string) throws NoSuchAlgorithmException {
        byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        StringBuilder hex = new StringBuilder();

        for (int i = 0; i < hash.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending into eight hex digits.
            String hexStr = Integer.toHexString(0xFF & hash[i]);
            // Single-digit values are left-padded with a zero, so byte 0x0A becomes "0a" and the
            // output always stays 32 characters long.
            if (hexStr.length() < 2) {
                hex.append(0);
            }
            hex.append(hexStr);
        }
        // Every call logs the finished identifier at debug level.
        AppLog.logDebug("手机唯一标识" + hex.toString());
        return hex.toString();
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, and an empty
     * string if none exists or enumeration fails. IPv6 addresses are skipped.
     */
    public static String getLocalIpAddress() {
        try {
            // Collections.list copies each enumeration into a list so it can be walked with
            // for-each.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    // Loopback addresses are skipped; the first other IPv4 address ends the whole
                    // search.
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        // The check runs on the textual form, so an IPv6 string fails it and the
                        // loop moves on.
                        boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
                        if (isIPv4) {
                            return sAddr;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            // Only SocketException is caught; it is logged and the method falls through to the
            // empty string.
            AppLog.logError(ex.toString());
        }
        return "";
    }

    /**
     * 获取设备尺寸
     *
     * @param context
     * @return
     */
    public static String getScreenType(Context context) {
        // Diagonal in inches is the square root of (width/xdpi)² + (height/ydpi)². For example,
        // 1080/400 and 2340/400 give 2.7 and 5.85, so the diagonal is about 6.44 and the method
        // returns "1".
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // widthPixels is an int and xdpi a float, so the division is done in float and gives
        // inches, not a truncated whole number.
        double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
        double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        AppLog.logDebug("screenInches====" + screenInches);
        //6.5寸
        if (screenInches > 6.5) {
            return "2";
        }
        return "1";
    }

}
