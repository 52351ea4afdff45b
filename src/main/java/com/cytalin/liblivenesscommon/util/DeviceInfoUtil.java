/*
 * Reads the phone's manufacturer, model and Android release from android.os.Build and puts them,
 * with the fixed OS name, into one JSON string. getDeviceId is not part of that JSON.
 */
package com.cytalin.liblivenesscommon.util;

import android.os.Build;

import com.cytalin.libcommon.util.Logger;

import org.json.JSONObject;

public class DeviceInfoUtil {
    private static String TAG = "FabrikamDeviceInfoUtil";

    /**
     * If a put throws, the fields already added are kept and the partial JSON is returned.
     */
    public static String getDeviceInfoJson() {
        JSONObject json = new JSONObject();

        try {
            // A null value from Build would remove the key rather than write null, since
            // org.json's put treats null as removal.
            json.put("manufacturer", getManufacturer());
            json.put("model", getModel());
            json.put("osname", getOsName());
            json.put("osversion", getOsVersion());
        } catch (Exception e) {
            // Only the message is logged, not the stack trace.
            Logger.error(TAG, e.getLocalizedMessage());
        }
        return json.toString();
    }

    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer;
    }

    public static String getModel() {
        String model = Build.MODEL;
        return model;
    }

    public static String getOsVersion() {
        String osVersion = Build.VERSION.RELEASE;
        return osVersion;
    }

    /**
     * This always returns an empty string.
     */
    public static String getDeviceId() {
        // Just a place holder.
        String deviceId = "";
        return deviceId;
    }

    public static String getOsName() {
        // This is a fixed string, not read from Build.
        String os = "Android";
        return os;
    }
}
