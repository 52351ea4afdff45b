/*
 * Runs execute repeatedly on the trace handler thread. start posts the first run after 700 ms, and
 * each run posts the next one 100 ms later while the running flag stays set. stop clears the flag
 * and drops every pending post. A single TaskRunnable is reused through a SoftReference and
 * recreated when it has been collected.
 */
package com.fenlazo.sdk.mix.monitor;

import com.zenvito.qpay.widget.weak.WeakRunnable;

import java.lang.ref.SoftReference;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PeriodicTask {

    private SoftReference<TaskRunnable> taskRef;

    private final AtomicBoolean running = new AtomicBoolean(false);

    private static class TaskRunnable extends WeakRunnable<PeriodicTask> {

        TaskRunnable(PeriodicTask ref) {
            super(ref);
        }

        void runOwner(PeriodicTask owner) {
            runTask(owner);
        }

        @Override
        public void weakRun(PeriodicTask owner) {
            runOwner(owner);
        }

    }

    private static void runTask(PeriodicTask task) {
        task.tick();
    }

    /**
     * Returns the cached runnable, or a new one when none exists yet or the soft reference has
     * been cleared.
     */
    private TaskRunnable getTask() {
        TaskRunnable task;
        if (taskRef == null) {
            task = new TaskRunnable(this);
            taskRef = new SoftReference<>(task);
        } else {
            task = taskRef.get();
            if (task == null) {
                task = new TaskRunnable(this);
                taskRef = new SoftReference<>(task);
            }
        }
        return task;
    }

    public void start() {
        if (running.get()) {
            return;
        }
        running.set(true);
        // Passing null clears everything queued on the trace handler, so no earlier tick survives
        // to run a second loop next to the new one.
        ThreadHandlers.getTraceHandler().removeCallbacksAndMessages(null);
        // The first sample comes 700 ms after start, so a message shorter than that gets no
        // samples.
        ThreadHandlers.getTraceHandler().postDelayed(getTask(), 700);
    }

    public void stop() {
        if (!running.get()) {
            return;
        }
        running.set(false);
        ThreadHandlers.getTraceHandler().removeCallbacksAndMessages(null);
    }

    /**
     * execute runs before the flag is checked, so a tick already in progress when stop is called
     * still finishes but does not post another.
     */
    private void tick() {
        execute();
        if (running.get()) {
            ThreadHandlers.getTraceHandler().postDelayed(getTask(), 100);
        }
    }

    public abstract void execute();

}
