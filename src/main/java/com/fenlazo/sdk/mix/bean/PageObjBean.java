/*
 * Mutable timing record for one page, keyed by an int, with init start and end times and event
 * start and end times. Each time starts at -1, which means unset. The has* checks test for a value
 * above zero, so both -1 and 0 count as missing.
 */
package com.fenlazo.sdk.mix.bean;

public final class PageObjBean {

    public int pageKey;
    public long timeInitStart = -1;
    public long timeInitEnd = -1;
    /**
     * Only pageType gets the "NATIVE" initializer, and pageClass starts null. There is no pageType
     * setter, so pageType changes only by direct assignment.
     */
    public String pageClass, pageType = "NATIVE";
    public long timeStartEvent =-1;
    public long timeEndEvent =-1;

    public long getTimeEndEvent() {
        return timeEndEvent;
    }

    public long getTimeStartEvent() {
        return timeStartEvent;
    }

    public void setTimeEndEvent(long timeEndEvent) {
        this.timeEndEvent = timeEndEvent;
    }

    public void setTimeStartEvent(long timeStartEvent) {
        this.timeStartEvent = timeStartEvent;
    }

    public String getPageClass() {
        return pageClass;
    }

    /**
     * Restores and keeps "NATIVE" if the public field was set to null.
     */
    public String getPageType() {
        if (pageType == null) pageType = "NATIVE";
        return pageType;
    }

    public long getTimeInitEnd() {
        return timeInitEnd;
    }

    public long getTimeInitStart() {
        return timeInitStart;
    }

    /**
     * The test is strictly greater than zero, so a timestamp of 0 reads as missing, the same as
     * the -1 default.
     */
    public boolean hasTimeEndEvent() {
        return timeEndEvent > 0;
    }

    public boolean hasTimeInitEnd() {
        return timeInitEnd > 0;
    }

    public boolean hasTimeInitStart() {
        return timeInitStart > 0;
    }

    public boolean hasTimeStartEvent() {
        return timeStartEvent > 0;
    }

    public void setPageClass(String pageClass) {
        this.pageClass = pageClass;
    }

    public void setPageKey(int pageKey) {
        this.pageKey = pageKey;
    }

    public void setTimeInitEnd(long timeInitEnd) {
        this.timeInitEnd = timeInitEnd;
    }

    public void setTimeInitStart(long timeInitStart) {
        this.timeInitStart = timeInitStart;
    }

    /**
     * Leaves out timeStartEvent and timeEndEvent and prints pageType raw, so it can show null.
     */
    @Override
    public String toString() {
        return "PageObjBean{" +
                "pageKey=" + pageKey +
                ", timeInitStart=" + timeInitStart +
                ", timeInitEnd=" + timeInitEnd +
                ", pageClass='" + pageClass + '\'' +
                ", pageType='" + pageType + '\'' +
                '}';
    }
}
