/*
 * States of a download task as reported through TaskState.
 */
package com.cytalin.libcommon.download;

public enum TaskStatus {
    WAITING,
    PROCESSING,
    DONE,
    FAIL
}
