/*
 * Watches the main thread for stalls by installing a LooperPrinter as the main looper's message
 * logger. When the printer reports a block, the callback gathers the main-thread stack samples
 * taken between the block's start and end and joins them with separator lines. It then hands a
 * LaggyBean holding the report time and the joined stacks to DbWriteHandler. A static flag,
 * checked under the class lock, makes installation happen once.
 */
package com.fenlazo.sdk.mix.monitor;

import android.os.Looper;

import com.fenlazo.sdk.mix.bean.LaggyBean;
import com.fenlazo.sdk.mix.db.DbWriteHandler;
import com.fenlazo.sdk.mix.log.Logger;
import com.fenlazo.sdk.mix.util.AppContextProvider;

import java.util.ArrayList;

public final class LooperMonitor {

    private static final LooperMonitor INSTANCE = new LooperMonitor();

    private static Looper getMainLooper2() {
        return AppContextProvider.getAppContext().getMainLooper();
    }

    private static boolean started = false;

    /**
     * Synchronized on the class, so two concurrent first calls cannot both see started as false
     * and install two printers; any later call only logs.
     */
    public static synchronized void start2() {
        logDebug("start()");
        if (!started) {
            started = true;
            INSTANCE.installPrinter();
        } else {
            logWarn("already started!");
        }
    }

    private void installPrinter() {
        // setMessageLogging keeps a single Printer per Looper, so this replaces any printer
        // already set on the main looper.
        getMainLooper2().setMessageLogging(new LooperPrinter(new LooperPrinter.BlockListener() {
            @Override
            public void onBlock(long startTime, long endTime) {
                logInfo("onBlock() " + (endTime - startTime) + "ms!!! startTime: " + startTime + " endTime: " + endTime);
                // Samples are keyed by capture time, and only those inside the inclusive window
                // come back; a block from 5000 to 6200 ms returns the samples taken at 5000
                // through 6200.
                ArrayList<String> stacks = StackSampler.getStacksBetween(startTime, endTime);
                if (stacks.size() > 0) {
                    // The record is stamped with the moment of reporting, not with the block's
                    // startTime.
                    long time = System.currentTimeMillis();
                    StringBuilder stackInfo = new StringBuilder();
                    for (int i = 0; i < stacks.size(); i++) {
                        final String stack = stacks.get(i);
                        if (i > 0) {
                            stackInfo.append("\n----------------------------------------\n");
                        }
                        stackInfo.append(stack);
                    }
                    final String stackDetail = stackInfo.toString();
                    logInfo("Laggy problem happened! You need check!\n" + stackDetail);
                    // 记录卡顿数据
                    LaggyBean laggyBean = new LaggyBean();
                    laggyBean.setTime(String.valueOf(time));
                    laggyBean.setStack(stackDetail);
                    DbWriteHandler.sendLaggyRecord(laggyBean);
                } else {
                    // Reached when no snapshot falls inside the window, so no LaggyBean is stored
                    // for this block.
                    Logger.warnChunked("FenlazoMonitor", "app lost frame,but didn't find any stack info...!");
                }
            }
        }));
    }

    private static void logDebug(String message) {
        Logger.debug("FenlazoMonitor", message);
    }

    private static void logWarn(String message) {
        Logger.debug("FenlazoMonitor", message);
    }

    private static void logInfo(String message) {
        logWarn(message);
    }

}
