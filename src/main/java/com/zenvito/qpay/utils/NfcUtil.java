/*
 * Gathers NFC helpers: reading the adapter and the hardware feature, deciding whether the device
 * model is on a supported-phone list, checking a per-vendor NFC permission, opening the system NFC
 * settings and hex-formatting bytes. Every public method catches its own exceptions and logs them
 * under the "NfcUtil" tag. Instead of throwing, it returns a fallback value: null, false, true or
 * an empty string. isNfcPhoneModel consults the server-provided list first and falls back to the
 * list bundled in assets, which loadLocalNfcPhones reads again on each call.
 */
package com.zenvito.qpay.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.zenvito.qpay.widget.task.TouchSupportPhoneTask;
import com.zenvito.utils.AppUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;

public final class NfcUtil {

    public static NfcAdapter getNfcAdapter(Context context) {
        NfcAdapter nfcAdapter = null;
        try {
            // Null when the device has no NFC adapter; a thrown exception also leaves null.
            nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        } catch (Exception e) {
            logError("get nfc adapter error", e);
        }
        return nfcAdapter;
    }

    /**
     * 设备是否支持NFC
     *
     * @param context Context
     * @return true--支持NFC硬件；false--不支持NFC硬件
     */
    public static boolean isNfcSupported(Context context) {
        boolean nfcSupport = false;
        try {
            nfcSupport = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
        } catch (Exception e) {
            LogUtils.e("NfcUtil", "check is support nfc error", e);
        }
        return nfcSupport;
    }

    public static boolean isNfcPhoneModel(Context context) {
        // Devices below Android 6.0 (API 23) are never treated as supported models.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;

        String deviceManufacturer = Build.MANUFACTURER;
        String deviceModel = Build.MODEL;
        // Returns false only when both values are empty; a single missing value is replaced by ""
        // below so the contains checks still work.
        if (TextUtils.isEmpty(deviceManufacturer) && TextUtils.isEmpty(deviceModel))
            return false;

        if (deviceManufacturer == null) deviceManufacturer = "";
        if (deviceModel == null) deviceModel = "";

        deviceManufacturer = deviceManufacturer.toLowerCase();
        deviceModel = deviceModel.toLowerCase();

        ArrayList<String> nfcPhoneList = TouchSupportPhoneTask.getServerSupportPhoneData();
        logInfo("support phone server: " + AppUtils.toJson2(nfcPhoneList));
        for (int i = 0; i < nfcPhoneList.size(); i++) {
            String p = nfcPhoneList.get(i);
            // A substring match on either value is enough, e.g. manufacturer "Acme" becomes "acme"
            // and matches an entry "acme".
            if (deviceManufacturer.contains(p) || deviceModel.contains(p))
                return true;
        }

        // Reached only when no server entry matched.
        nfcPhoneList = loadLocalNfcPhones(context);
        logInfo("support phone local: " + AppUtils.toJson2(nfcPhoneList));
        for (int i = 0; i < nfcPhoneList.size(); i++) {
            String p = nfcPhoneList.get(i);
            if (deviceManufacturer.contains(p) || deviceModel.contains(p))
                return true;
        }
        return false;
    }

    private static ArrayList<String> loadLocalNfcPhones(Context context) {
        ArrayList<String> list = new ArrayList<>();
        // A null context yields an empty list, so isNfcPhoneModel simply finds no local match.
        if (context == null) return list;
        try {
            InputStream is = context.getAssets().open("nfc_phone.json");
            int length = is.available();
            byte[] buf = new byte[length];
            is.read(buf);
            try {
                is.close();
            } catch (Exception exception) {
                // ignore
            }

            // The asset must hold a JSON array of strings, and each one is lowercased to match the
            // lowercased Build values. Any read or parse failure is logged, and the entries added
            // so far are returned.
            JSONArray array = new JSONArray(new String(buf, StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i).toLowerCase());
            }
        } catch (Exception e) {
            logError("get local nfc phone error", e);
        }
        return list;
    }

    public static boolean hasNfcPermission(Context context) {
        try {
            String deviceCompany = Build.MANUFACTURER;
            logInfo("isHaveNfcPermission() company: " + deviceCompany);
            // An unknown manufacturer counts as permitted.
            if (TextUtils.isEmpty(deviceCompany))
                return true;

            // Only manufacturers whose name contains the string checked here get a real check;
            // every other manufacturer, and any exception, falls through to true.
            if (deviceCompany.toLowerCase().contains("xiaomi")) {
                AppOpsManager mAppOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                if (mAppOpsManager == null) return true;
                // vendor-specific app op checked through the hidden checkOpNoThrow method
                Integer mode = (Integer) mAppOpsManager.getClass().getDeclaredMethod(
                                "checkOpNoThrow", int.class, int.class, String.class)
                        .invoke(mAppOpsManager, 10016,
                                android.os.Process.myUid(), context.getPackageName());
                if (mode == null) return true;
                // Mode 0 is AppOpsManager.MODE_ALLOWED and means granted; any other mode returns
                // false.
                return mode == 0;
            }
        } catch (Exception e) {
            logError("is have nfc permission error", e);
        }
        return true;
    }

    public static boolean openNfcSettings(Activity activity) {
        boolean success = false;
        try {
            Intent gotoSettings = new Intent(Settings.ACTION_NFC_SETTINGS);
            // The settings screen is started only when some activity resolves the intent;
            // otherwise false is returned without an attempt.
            if (AppUtils.canResolveIntent(activity, gotoSettings)) {
                activity.startActivity(gotoSettings);
                success = true;
            }
        } catch (Exception e) {
            logError("open nfc error", e);
        }
        return success;
    }

    public static String bytesToHex(byte[] bytes) {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Each byte becomes two uppercase hex digits, negative bytes included, e.g. {0x0A,
                // (byte) 0xFF} gives "0AFF".
                builder.append(String.format("%02X", b));
            }
            return builder.toString();
        } catch (Exception e) {
            // A null array ends up here and yields "".
            logError("byteToHexString() error", e);
            return "";
        }
    }

    private static void logInfo(String msg) {
        LogUtils.i("NfcUtil", msg);
    }

    private static void logError(String msg, Throwable t) {
        LogUtils.e("NfcUtil", msg, t);
    }
}
