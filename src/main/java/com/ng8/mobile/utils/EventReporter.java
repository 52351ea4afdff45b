/*
 * Holds failure event identifiers and turns one failure into several event reports through
 * reportEvent.
 */
package com.ng8.mobile.utils;

import android.content.Context;

import com.ng8.mobile.AppPreferences;

public class EventReporter {

    public static final String LOCATION_FAILED = "location_failed";

    public static final String SIGN_FAIL_0208 = "sign_fail_0208";

    public static final String SIGN_FAIL_0209 = "sign_fail_0209";


    public static void reportFailure(Context context, String reason) {

    }

    /**
     * The first two calls report tag and reason under two fixed identifiers from AppPreferences.
     * The third reports reasons and detail under the caller's initErrorTag.
     */
    public static void reportFailures(Context context, String tag, String reason, String initErrorTag, String reasons, String detail) {
        reportEvent(context, AppPreferences.getCardTypeExcTag, tag, reason);
        reportEvent(context, AppPreferences.initErrorTag, tag, reason);
        reportEvent(context, initErrorTag, reasons, detail);
    }


    public static void reportEvent(Context context, String eventId, String tag, String reason) {
    }

}
