/*
 * Serializable holder of a theme id and its start and end times, all kept as raw strings that are
 * never parsed into dates.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class ActivityIdBean implements Serializable {
    public String themeId;
    public String startTime;
    public String endTime;

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null' rather than
        // being left out.
        return "ActivityIdBean{" +
                "themeId='" + themeId + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
