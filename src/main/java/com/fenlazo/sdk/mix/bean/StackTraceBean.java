/*
 * Wraps a stack trace array and renders it as text.
 */
package com.fenlazo.sdk.mix.bean;

public final class StackTraceBean {

    public StackTraceElement[] stackTrace;

    public void setStackTrace(StackTraceElement[] stackTrace) {
        this.stackTrace = stackTrace;
    }

    /**
     * Joins each element's string form with newlines and adds no trailing newline; a null or empty
     * array yields "{}".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (stackTrace != null && stackTrace.length > 0) {
            for (int i = 0; i < stackTrace.length; i++) {
                if (i > 0) sb.append("\n");
                sb.append(stackTrace[i]);
            }
        } else {
            sb.append("{}");
        }
        return sb.toString();
    }
}
