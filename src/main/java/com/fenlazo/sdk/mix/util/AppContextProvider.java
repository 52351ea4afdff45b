/*
 * Returns the application Context that SdkConfig holds softly, or null when no reference is stored
 * or it has been cleared.
 */
package com.fenlazo.sdk.mix.util;

import android.content.Context;

import com.fenlazo.sdk.mix.config.SdkConfig;

import java.lang.ref.SoftReference;

public final class AppContextProvider {
    public static Context getAppContext() {
        SoftReference<Context> ctxRef = SdkConfig.getInstance().getContextRef();

        if (ctxRef != null) {
            return ctxRef.get();
        } else {
            return null;
        }
    }
}
