/*
 * Record of one page-start measurement holding page type, class name, start time, time and id as
 * strings. The long setters convert with String.valueOf. Only getStartTime turns a null or empty
 * value into "0" and stores it; the other getters return the field as it is.
 */
package com.fenlazo.sdk.mix.bean;

import android.text.TextUtils;

public final class PageStartBean {

    public String time;
    public String pageType;
    public String startTime;
    public String pageClassName;
    public String id;

    public String getId() {
        return id;
    }

    public String getPageClassName() {
        return pageClassName;
    }

    public String getPageType() {
        return pageType;
    }

    public String getStartTime() {
        if (TextUtils.isEmpty(startTime)) startTime = "0";
        return startTime;
    }

    public String getTime() {
        return time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPageClassName(String pageClassName) {
        this.pageClassName = pageClassName;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * A start time of 0 and one that was never set both read back as "0" from the getter.
     */
    public void setStartTime(long startTime) {
        this.startTime = String.valueOf(startTime);
    }

    public void setTime(long time) {
        this.time = String.valueOf(time);
    }

    @Override
    public String toString() {
        return "DBPageStartBean{" +
                "time='" + time + '\'' +
                ", pageType='" + pageType + '\'' +
                ", startTime='" + startTime + '\'' +
                ", pageClassName='" + pageClassName + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
