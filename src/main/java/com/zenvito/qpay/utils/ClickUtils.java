/*
 * Debounces taps using one static record of the last accepted tap, shared by every view.
 */
package com.zenvito.qpay.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Drops a second tap on the same view within half a second.
 */
public class ClickUtils {

    private static final long MIN_INTERVAL_MS = 500;

    private static long lastClickTime;
    private static int lastViewId;

    public static boolean isValidClick(View view) {
        long now = SystemClock.elapsedRealtime();
        int id = view == null ? View.NO_ID : view.getId();
        // Only the same view is held back, and a dropped tap keeps the old record: taps at 0, 400
        // and 600 ms on one view give true, false, true.
        if (id == lastViewId && now - lastClickTime < MIN_INTERVAL_MS) {
            return false;
        }
        lastViewId = id;
        lastClickTime = now;
        return true;
    }
}
