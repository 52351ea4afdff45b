/*
 * Holds one process-wide scheduler that runs tasks repeatedly at a fixed rate on a thread pool,
 * tracking each scheduled run in a map by task id. Submitting first cancels and drops any run
 * stored under the same id, so a new submit replaces the earlier one. Removal cancels with
 * interrupt, and the pool drops cancelled runs from its queue.
 */
package com.cytalin.libcommon.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs periodic tasks on a shared scheduled thread pool, keyed by task id.
 * Submitting a task with an existing id replaces the previous one.
 */
public enum TaskScheduler {

    INSTANCE;

    public static final String TAG = TaskScheduler.class.getSimpleName();

    private ScheduledThreadPoolExecutor mService;
    private ConcurrentHashMap<String, ScheduledFuture> mMap = new ConcurrentHashMap<>();

    TaskScheduler() {
        // Twice the processor count plus one, e.g. 4 processors give 9 threads.
        int nThreads = Runtime.getRuntime().availableProcessors() * 2 + 1;
        mService = new ScheduledThreadPoolExecutor(nThreads) {
            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                super.afterExecute(r, t);
            }
        };
        // Cancelled runs leave the work queue at once instead of staying there until their next
        // due time.
        mService.setRemoveOnCancelPolicy(true);
    }

    public void submitTask(ScheduledTask task) {
        removeTask(task.getTaskId());
        mMap.put(task.getTaskId(),
                mService.scheduleAtFixedRate(
                        task, task.getInitialDelay(), task.getPeriod(), TimeUnit.MILLISECONDS));

        Logger.log(TAG, "Submit "+ task.getTaskId() + ", total task number: " + mMap.size());
    }

    public void removeTask(String tag) {
        if (!mMap.containsKey(tag))
            return;
        if (mMap.get(tag) != null && !mMap.get(tag).isCancelled()) {
            // cancel(true) also interrupts a run that is already in progress.
            mMap.get(tag).cancel(true);
        }
        mMap.remove(tag);

        Logger.log(TAG, "Remove "+ tag + ", total task number: " + mMap.size());
    }
}
