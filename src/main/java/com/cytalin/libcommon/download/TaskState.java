/*
 * Mutable status of one download, holding its state, percent progress and error message. The
 * shorter constructors default progress to 0 and the message to an empty string.
 */
package com.cytalin.libcommon.download;

public class TaskState {
    public String errorMessage;
    public int progress;
    public TaskStatus status;

    public TaskState(TaskStatus status, int progress, String message) {
        this.status = TaskStatus.WAITING;
        this.progress = 0;
        this.errorMessage = "";
        this.status = status;
        this.progress = progress;
        this.errorMessage = message;
    }

    public TaskState(TaskStatus status) {
        this(status, 0);
    }

    public TaskState(TaskStatus status, int progress) {
        this(status, progress, "");
    }
}
