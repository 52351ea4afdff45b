package com.cytalin.libcommon.util;

/**
 * A periodic task for {@link TaskScheduler}: its id (a later task with the same id replaces it),
 * the delay before its first run and the period between runs, both in milliseconds.
 */
public abstract class ScheduledTask implements Runnable {

    private final String taskId;
    private final long initialDelay;
    private final long period;

    public ScheduledTask(String taskId, long initialDelay, long period) {
        this.taskId = taskId;
        this.initialDelay = initialDelay;
        this.period = period;
    }

    public String getTaskId() {
        return taskId;
    }

    public long getInitialDelay() {
        return initialDelay;
    }

    public long getPeriod() {
        return period;
    }
}
