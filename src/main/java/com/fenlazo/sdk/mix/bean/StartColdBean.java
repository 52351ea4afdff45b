/*
 * Record of one cold-start measurement holding time, start time and id as strings; the long
 * setters convert with String.valueOf.
 */
package com.fenlazo.sdk.mix.bean;

import android.text.TextUtils;

public final class StartColdBean {

    public String time, startTime;

    public String id;

    public String getId() {
        return id;
    }

    /**
     * A null or empty startTime becomes "0" and is stored, but getTime returns null if setTime
     * never ran.
     */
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

    public void setStartTime(long startTime) {
        this.startTime = String.valueOf(startTime);
    }

    public void setTime(long time) {
        this.time = String.valueOf(time);
    }

    @Override
    public String toString() {
        return "DBStartColdBean{" +
                "time='" + time + '\'' +
                ", startTime='" + startTime + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
