package com.zenvito.log;

import android.util.Log;

import com.zenvito.utils.AppUtils;

public class AppLogger {
        private static final String TAG = "ISHUA";

        /**
         * The threshold is Log.ERROR (6) when debuggable and 0 otherwise, so with 0 every level
         * check below fails and nothing is logged.
         */
        private static int level = AppUtils.isDebuggable()?Log.ERROR:0;
        private static int levelError = 1;
        private static int levelWarn = 2;
        private static int levelInfo = 3;
        private static int levelDebug = 4;
        private static int levelVerbose = 5;

        /**
         * log type error
         *
         * @param info message
         */
        public static void errorWithClass(Class<?> cls, String info) {
            // A message is logged only when the threshold is strictly above the method's level,
            // e.g. error needs a threshold above 1.
            if(level > levelError){
                Log.e(TAG, cls.getSimpleName() + "," + info);
            }
        }

        /**
         * log type error
         *
         * @param info message
         */
        public static void error(String info) {
            if(level > levelError){
                Log.e(TAG, info);
            }
        }

        /**
         * log type error
         *
         * @param info message
         */
        public static void errorWithThrowable(String info, Throwable e) {
            if(level > levelError){
                Log.e(TAG, info, e);
            }
        }

        /**
         * log type warn
         *
         * @param info message
         */
        public static void warn(String info) {
            if(level > levelWarn){
                Log.w(TAG, info);
            }
        }

        /**
         * log type info
         *
         * @param info message
         */
        public static void info(String info) {
            if(level > levelInfo){
                Log.i(TAG, info);
            }
        }
        /**
         * log type debug
         *
         * @param info message
         */
        public static void debug(String info) {
            if(level > levelDebug){
                Log.d(TAG, info);
            }
        }
        /**
         * log type debug format
         */
        public static void debugFormat(String info,Object... args) {
            logDebug(TAG,info,args);
        }
        /**
         * log type warn format
         */
        public static void warnFormat(String info,Object... args) {
            logWarn(TAG,info,args);
        }

        /**
         * Sending a warn log message
         */
        private static void logWarn(String tag, String format, Object... args) {
            // This uses a different test, level >= 4, so with 6 the formatted warn and debug
            // output is logged and with 0 it is suppressed.
            if (level < levelDebug) return;
            // Without arguments the format is logged unchanged, so a literal '%' with no args does
            // not make String.format throw.
            Log.w(tag, args.length > 0 ? String.format(format, args) : format);
        }

        /**
         * Sending a debug log message
         */
        private static void logDebug(String tag, String format, Object... args) {
            if (level < levelDebug) return;
            Log.d(tag, args.length > 0 ? String.format(format, args) : format);
        }

    /**
     * log type verbose
     *
     * @param info message
     */
    public static void verbose(String info) {
        // With a threshold of 6 this is the only level whose test is borderline; it passes because
        // 6 > 5.
        if(level > levelVerbose){
            Log.v(TAG, info);
        }
    }
}
