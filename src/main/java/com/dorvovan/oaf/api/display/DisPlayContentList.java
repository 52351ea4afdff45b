package com.dorvovan.oaf.api.display;

/**
 * Lines to show on the reader's screen, and for how long (seconds).
 */
public class DisPlayContentList {
    private int timeout;
    private java.util.List<DisplayContentEntity> contents;

    public DisPlayContentList(int timeout, java.util.List<DisplayContentEntity> contents) {
        this.timeout = timeout;
        this.contents = contents;
    }

    public int getTimeout() {
        return timeout;
    }

    public java.util.List<DisplayContentEntity> getContents() {
        return contents;
    }
}
