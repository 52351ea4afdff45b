/*
 * Reads SDK settings from the app's manifest meta-data through PackageManager, using the context
 * from AppContextProvider. Each reader returns its default, an empty label or false, when the
 * context is null or any lookup throws, and logs the error.
 */
package com.fenlazo.sdk.mix.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fenlazo.sdk.mix.log.Logger;

public final class AppMetaData {

    public static String getAppLabel() {
        String appLabel = "";
        try {
            Context context = AppContextProvider.getAppContext();
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo ai = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // metaData is null when the manifest declares no meta-data; the resulting
                // exception is caught and the empty default is returned.
                appLabel = ai.metaData.getString("FENLAZO_APP_LABEL", "");
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("FenlazoUtil", "parse sdk app label from android manifest error!", e);
        }
        return appLabel;
    }

    public static boolean isDebugMode() {
        boolean isDebugMode = false;

        try {
            Context context = AppContextProvider.getAppContext();
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo ai = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // A missing key yields false.
                isDebugMode = ai.metaData.getBoolean("FENLAZO_DEBUG_MODE", false);
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("FenlazoUtil", "parse sdk app debug mode from android manifest error!", e);
        }

        return isDebugMode;
    }
}
