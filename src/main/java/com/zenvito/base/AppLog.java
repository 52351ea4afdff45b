/*
 * Gates Logger calls behind one numeric threshold, and also holds shared constants and broadcast
 * action strings. Each log method emits only when logLevel is greater than that method's level
 * constant, so a higher logLevel turns on more levels. logLevel, debugOverride and the level
 * constants are public and not final, so any code can change them at runtime.
 */
package com.zenvito.base;

import com.zenvito.utils.AppUtils;
import com.orhanobut.logger.Logger;

public class AppLog {
    public static final boolean DEBUG = true;

    public static int LOG_LEVEL_VERBOSE = 1;
    public static int LOG_LEVEL_DEBUG = 2;
    public static int LOG_LEVEL_INFO = 3;
    public static int LOG_LEVEL_WARN = 4;
    public static int LOG_LEVEL_ERROR = 5;
    /**
     * 6 is above every level constant (1 to 5), so a debuggable build logs every level; 0 is above
     * none, so other builds log nothing unless logLevel is reassigned. A value of 3, for example,
     * turns on verbose and debug but not info, warn or error.
     */
    public static int logLevel = AppUtils.isDebuggable() ? 6 : 0;
    public static boolean debugOverride = false;

    public static final int CODE_272 = 272;
    public static final int CODE_513 = 513;
    public static final int CODE_515 = 515;
    public static final int CODE_516 = 516;


    public static final String ZERO_PAD_CODE = "0000";
    public static final String SHORT_ZERO_CODE = "00";
    public static final String CODE_PATTERN = "E0|23";


    /**
     * Prefixes the message with the class's simple name and a comma, so class Foo and "start" log
     * "Foo,start"; the empty array goes to Logger as format arguments.
     */
    public static void logVerboseWithTag(Class clazz, String msg) {
        if (logLevel > LOG_LEVEL_VERBOSE) {
            Logger.v(clazz.getSimpleName() + "," + msg,
                    new Object[]{});
        }
    }

    public static void logVerbose(String msg) {
        if (logLevel > LOG_LEVEL_VERBOSE) {
            Logger.v(msg, new Object[]{});
        }
    }

    public static void logVerboseWithThrowable(String msg, Throwable throwable) {
        if (logLevel > LOG_LEVEL_VERBOSE) {
            Logger.v(msg, throwable);
        }
    }

    public static void logDebug(String msg) {
        if (logLevel > LOG_LEVEL_DEBUG) {
            Logger.d(msg);
        }
    }

    public static void logInfo(String msg) {
        if (logLevel > LOG_LEVEL_INFO) {
            Logger.i(msg, new Object[]{});
        }
    }

    public static void logWarn(String msg) {
        if (logLevel > LOG_LEVEL_WARN) {
            Logger.w(msg);
        }
    }

    public static void logError(String msg) {
        if (logLevel > LOG_LEVEL_ERROR) {
            Logger.e(msg, new Object[]{});
        }
    }


    public static class BroadcastActions {
        public static final String TIMEOUT_BROADCAST = "com.zenvito.mobile.timeout_broadcast";
        /**
         * Holds the same action string as TIMEOUT_BROADCAST, so either constant matches the same
         * intents.
         */
        public static final String TIMEOUT_BROADCAST_ALT = "com.zenvito.mobile.timeout_broadcast";
        public static final String MESSAGE_CENTER_BROADCAST = "com.zenvito.mobile.message_center_broadcast";
        public static final String INTEGRAL_TIPS_BROADCAST = "com.zenvito.mobile.integral_tips";
    }
}
