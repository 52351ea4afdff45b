/*
 * Reports whether the active network is connected, using the ConnectivityManager obtained from the
 * app context.
 */
package com.fenlazo.sdk.mix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenlazo.sdk.mix.log.Logger;

public final class NetworkUtils {

    /**
     * Returns null when the context or ConnectivityManager is unavailable, or when there is no
     * active network.
     */
    public static NetworkInfo getActiveNetworkInfo() {
        Context ctx = AppContextProvider.getAppContext();
        if (ctx != null) {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return null;
            }
            return cm.getActiveNetworkInfo();
        }
        return null;
    }

    public static boolean isNetworkConnected() {
        try {
            final NetworkInfo info = getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger.warnIfEnabledWithThrowable("FenlazoNet", "check network error", e);
            return true;
        }
    }

}
