// Stand-in for AndroidUtilCode (its served build is AndroidX-only): app-level helpers the code calls.
package com.blankj.utilcode.util;

import android.app.Activity;

import java.util.ArrayList;

public final class AppUtils {
    private AppUtils() {
    }

    /** Finishes every open activity of the app, so it leaves the screen. */
    public static void exitApp() {
        for (Activity activity : new ArrayList<>(Utils.ACTIVITIES)) {
            activity.finish();
        }
    }
}
