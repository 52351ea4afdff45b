/*
 * Forwards tag-and-message log calls to AppLog at the matching level, joining them as "tag: msg".
 */
package com.zenvito.qpay.utils;

import com.zenvito.base.AppLog;

/**
 * Logging with the caller's tag, at the levels of {@link AppLog}.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        AppLog.logDebug(tag + ": " + msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        // The throwable is appended with its toString, so only its class and message are logged,
        // not its stack trace.
        AppLog.logDebug(tag + ": " + msg + " " + tr);
    }

    public static void i(String tag, String msg) {
        AppLog.logInfo(tag + ": " + msg);
    }

    public static void w(String tag, String msg) {
        AppLog.logWarn(tag + ": " + msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        AppLog.logWarn(tag + ": " + msg + " " + tr);
    }

    public static void e(String tag, String msg) {
        AppLog.logError(tag + ": " + msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        AppLog.logError(tag + ": " + msg + " " + tr);
    }
}
