/*
 * Periodically captures the main thread's stack trace into a shared LongSparseArray keyed by
 * capture time in milliseconds, keeping at most 32 entries. getStacksBetween returns the string
 * form of every snapshot whose time lies in an inclusive range. startSampling and stopSampling
 * drive the singleton PeriodicTask, so capture runs every 100 ms on the trace thread after an
 * initial 700 ms delay. The array is locked on itself because it is written on the trace thread
 * and read on the save thread.
 */
package com.fenlazo.sdk.mix.monitor;

import android.util.LongSparseArray;

import com.fenlazo.sdk.mix.bean.StackTraceBean;
import com.fenlazo.sdk.mix.log.Logger;
import com.fenlazo.sdk.mix.util.AppContextProvider;

import java.util.ArrayList;

public final class StackSampler extends PeriodicTask {

    private static final StackSampler INSTANCE = new StackSampler();

    /**
     * LongSparseArray keeps keys sorted in ascending order, so index 0 is always the oldest
     * snapshot; two captures in the same millisecond share a key, and the later one replaces the
     * earlier.
     */
    private static final LongSparseArray<StackTraceBean> stackSnapshots = new LongSparseArray<>();

    /**
     * 获取主线程堆栈信息
     */
    public static ArrayList<String> getStacksBetween(long startTime, long endTime) {
        logTrace("getMainThreadStackInfo()");
        return INSTANCE.collectStacks(startTime, endTime);
    }

    public static void startSampling() {
        INSTANCE.start();
    }

    public static void stopSampling() {
        INSTANCE.stop();
    }

    private ArrayList<String> collectStacks(long startTime, long endTime) {
        ArrayList<String> stacks = new ArrayList<>();
        // Example: with keys 1000, 1100 and 1200 and a range of 1050 to 1200, two stacks are
        // returned, because both ends of the range are inclusive.
        synchronized (stackSnapshots) {
            long time;
            for (int i = 0; i < stackSnapshots.size(); i++) {
                time = stackSnapshots.keyAt(i);
                if (time >= startTime && time <= endTime) {
                    stacks.add(stackSnapshots.get(time).toString());
                }
            }
            return stacks;
        }
    }

    @Override
    public void execute() {
        StackTraceBean traceBean = null;
        try {
            final StackTraceElement[] stackTrace = getMainThread().getStackTrace();
            traceBean = new StackTraceBean();
            traceBean.setStackTrace(stackTrace);
        } catch (Exception e) {
            Logger.errorWithThrowable("FenlazoTrace", "get main stack trace error", e);
        }
        if (traceBean == null) {
            return;
        }
        synchronized (stackSnapshots) {
            // Each tick adds at most one entry, so the array never grows past 32. At 100 ms per
            // tick that covers about 3.2 seconds, and older samples from a longer block are gone
            // by the time it is reported.
            if (stackSnapshots.size() == 32) {
                stackSnapshots.removeAt(0);
            }
            stackSnapshots.put(System.currentTimeMillis(), traceBean);
        }
    }

    private Thread getMainThread() {
        return AppContextProvider.getAppContext().getMainLooper().getThread();
    }

    private static void logTrace(String message) {
        Logger.debug("FenlazoTrace", message);
    }

}
