/*
 * Static wrappers over android.util.Log that read SdkConfig's debug switch on every call. debug
 * and the IfEnabled methods log only in debug mode; error, errorWithThrowable and the chunked
 * warnings always log. The chunked methods cut a message into pieces of 2001 characters less the
 * tag length and log them in order, the last piece being the remainder.
 */
package com.fenlazo.sdk.mix.log;

import android.util.Log;

import com.fenlazo.sdk.mix.config.SdkConfig;

public final class Logger {

    /**
     * Logs only in debug mode, split into pieces so long messages are not cut off by the log line
     * limit.
     */
    public static void debug(String tag, String msg){
        if (SdkConfig.getInstance().isDebug()) {
            // Piece size is 2001 minus the tag length; with a 14-character tag that is 1987
            // characters.
            int segmentSize = 3 * 667 - tag.length();
            // Pieces are cut by character count: a 5000-character message with a 14-character tag
            // logs pieces of 1987, 1987 and 1026 characters.
            while (msg.length() > segmentSize) {
                String logContent = msg.substring(0, segmentSize);
                Log.d(tag, logContent);
                msg = msg.substring(segmentSize);
            }
            // The remainder always logs, so an empty or short message gives exactly one line.
            Log.d(tag, msg);
        }
    }

    /**
     * Always logs, whatever the debug setting.
     */
    public static void errorWithThrowable(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    /**
     * Unlike debug, neither error method checks the switch or splits the message.
     */
    public static void error(String tag,String message){
        Log.e(tag,message);
    }

    /**
     * Logs only in debug mode and never splits the message.
     */
    public static void errorIfEnabled(String tag, String msg, Throwable t) {
        if (SdkConfig.getInstance().isDebug()) {
            Log.e(tag, msg, t);
        }
    }

    /**
     * Same splitting as debug, but always logs at warning level.
     */
    public static void warnChunked(String tag,String message){
        int segmentSize = 3 * 667 - tag.length();
        while (message.length() > segmentSize) {
            String logContent = message.substring(0, segmentSize);
            Log.w(tag, logContent);
            message = message.substring(segmentSize);
        }
        Log.w(tag, message);
    }

    /**
     * The warning counterpart of debug: the message is split into pieces and logged only in debug
     * mode.
     */
    public static void warnIfEnabled(String tag, String msg) {
        if (SdkConfig.getInstance().isDebug()) {
            int segmentSize = 3 * 667 - tag.length();
            while (msg.length() > segmentSize) {
                String logContent = msg.substring(0, segmentSize);
                Log.w(tag, logContent);
                msg = msg.substring(segmentSize);
            }
            Log.w(tag, msg);
        }
    }

    /**
     * Only the last piece carries the throwable.
     */
    public static void warnChunkedWithThrowable(String tag,String msg,Throwable t){
        int segmentSize = 3 * 667 - tag.length();
        while (msg.length() > segmentSize) {
            String logContent = msg.substring(0, segmentSize);
            Log.w(tag, logContent);
            msg = msg.substring(segmentSize);
        }
        Log.w(tag, msg, t);
    }

    public static void warnIfEnabledWithThrowable(String tag, String msg, Throwable t) {
        if (SdkConfig.getInstance().isDebug()) {
            Log.w(tag, msg, t);
        }
    }
}
