/*
 * Times each main-thread message. Looper calls println once before and once after every message,
 * and the printer alternates between a start state and an end state. At the start it records the
 * time and starts stack sampling. At the end, if the message took over 1000 ms while the screen is
 * on, it posts a BlockRecorder to the save handler, which passes the start and end times to the
 * listener; it then stops sampling. Messages taking 100 to 1000 ms are only logged.
 */
package com.fenlazo.sdk.mix.monitor;

import android.util.Printer;

import com.fenlazo.sdk.mix.log.Logger;
import com.fenlazo.sdk.mix.util.SystemUtils;
import com.zenvito.qpay.widget.weak.WeakRunnable;

import java.lang.ref.SoftReference;

public class LooperPrinter implements Printer {

    public static interface BlockListener {

        public void onBlock(long startTime, long endTime);

    }

    /**
     * Long messages are reported only while SystemUtils says the screen is on.
     */
    private static boolean inInteractive() {
        return SystemUtils.isScreenOn();
    }

    private BlockListener listener;

    /**
     * Carries the start and end of one block to the save thread; weakRun forwards them to the
     * listener of the printer it is given.
     */
    private static class BlockRecorder extends WeakRunnable<LooperPrinter> {

        private long startTime;
        private long endTime;

        BlockRecorder(LooperPrinter ref) {
            super(ref);
        }

        private void setTimes(long startTime, long endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        void dispatchTo(LooperPrinter printer) {
            dispatchBlock(printer, startTime, endTime);
        }

        @Override
        public void weakRun(LooperPrinter printer) {
            dispatchTo(printer);
        }

    }

    private static void dispatchBlock(LooperPrinter printer, long startTime, long endTime) {
        printer.notifyListener(startTime, endTime);
    }

    private void notifyListener(long startTime, long endTime) {
        // Read once into a local, so the null check and the call use the same listener.
        final BlockListener listener = LooperPrinter.this.listener;
        if (listener != null) {
            listener.onBlock(startTime, endTime);
        }
    }

    private SoftReference<BlockRecorder> recorderRef;

    /**
     * Reuses one recorder across blocks and builds a new one when none exists yet or the soft
     * reference has been cleared, so the result is never null.
     */
    private BlockRecorder getRecorder() {
        BlockRecorder runnable;
        if (recorderRef == null) {
            runnable = new BlockRecorder(LooperPrinter.this);
            recorderRef = new SoftReference<>(runnable);
        } else {
            runnable = recorderRef.get();
            if (runnable == null) {
                runnable = new BlockRecorder(LooperPrinter.this);
                recorderRef = new SoftReference<>(runnable);
            }
        }
        return runnable;
    }

    public LooperPrinter(BlockListener listener) {
        this.listener = listener;
    }

    /**
     * False means the next println marks a message start; true means it marks that message's end.
     */
    private boolean inMessage = false;

    /**
     * Called alternately when a message starts and when it finishes.
     */
    @Override
    public void println(String x) {
        // Relies on println arriving in strict start/end pairs, because the state flag is the only
        // thing that tells the two calls apart.
        if (!inMessage) {
            inMessage = true;
            messageStart = System.currentTimeMillis();
            startSampling();
        } else {
            final long time = System.currentTimeMillis();
            inMessage = false;
            // The block is posted before sampling stops; stopping only cancels future samples, so
            // the snapshots already stored remain for the save thread to read.
            if (checkLaggy(time)) {
                recordBlock(time);
            }
            stopSampling();
        }
    }

    private void recordBlock(long time) {
        long startTime = messageStart;
        long endTime = time;
        BlockRecorder runnable = getRecorder();
        runnable.setTimes(startTime, endTime);
        ThreadHandlers.getSaveHandler().post(runnable);
    }

    /**
     * Example: 1500 ms with the screen on returns true; 1500 ms with it off returns false; 300 ms
     * is logged only; 80 ms is silent.
     */
    private boolean checkLaggy(long time) {
        long spent = time - messageStart;
        // The comparison is strict, so a message of exactly 1000 ms is not treated as a block.
        boolean laggy = spent > 1_000;
        if (laggy) {
            boolean interactive = inInteractive();
            logDebug("A running laggy happened! spent " + spent + "ms... interactive: " + interactive);
            return interactive;
        } else if (spent > 100) {
            logDebug("Maybe a very small laggy happened, spent " + spent + "ms... interactive: " + inInteractive());
        }
        return false;
    }

    /**
     * Written at each message start and read by checkLaggy and recordBlock at that message's end.
     */
    private long messageStart = 0;

    private static void logDebug(String message) {
        Logger.warnIfEnabled("FenlazoLooper", message);
    }

    private void startSampling() {
        StackSampler.startSampling();
    }

    private void stopSampling() {
        StackSampler.stopSampling();
    }

}
