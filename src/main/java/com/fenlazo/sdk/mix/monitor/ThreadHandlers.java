/*
 * Starts two daemon HandlerThreads, "save" and "trace", when the class initializes, and exposes
 * one shared Handler for each. The trace handler runs stack sampling and the save handler runs
 * block recording.
 */
package com.fenlazo.sdk.mix.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadHandlers {

    private static HandlerThreadHolder saveThread = new HandlerThreadHolder("save");
    private static HandlerThreadHolder traceThread = new HandlerThreadHolder("trace");

    public static Handler getSaveHandler() {
        return saveThread.getHandler();
    }

    public static Handler getTraceHandler() {
        return traceThread.getHandler();
    }

    private static class HandlerThreadHolder {

        private Handler handler;

        HandlerThreadHolder(String name) {
            HandlerThread thread = new HandlerThread(name);
            thread.setDaemon(true);
            thread.start();
            // HandlerThread.getLooper waits until the new thread has prepared its looper, so the
            // handler is bound to a live looper once the constructor returns.
            final Looper looper = thread.getLooper();
            handler = new Handler(looper);
        }

        Handler getHandler() {
            return handler;
        }

    }

}
