// Stand-in for the itron reader SDK (vendor jar, not served): its class-tagged logger, onto android.util.Log.
package com.itron.android.lib;

import android.util.Log;

public class Logger {
    private final String tag;
    private boolean debug;

    private Logger(Class<?> clazz) {
        this.tag = clazz.getSimpleName();
    }

    public static Logger getInstance(Class<?> clazz) {
        return new Logger(clazz);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void debug(String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public void error(String msg) {
        Log.e(tag, msg);
    }
}
