package com.zenvito.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Window;

/**
 * Window defaults every screen shares, applied before the window is created: no title bar,
 * portrait.
 */
public class ActivityHelper {

    public static void applyDefaults(Activity activity) {
        // requestWindowFeature throws once content has been added, so this must run before
        // setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
