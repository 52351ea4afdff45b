/*
 * Holds terminal date and time as strings, built either directly or from a reply whose first 8
 * bytes are the date and next 6 the time.
 */
package com.dorvovan.oaf.api.terminal;

import java.io.UnsupportedEncodingException;

public class DateTimeEntity {
    private String date, time;

    public DateTimeEntity(String date, String time) {
        this.date = date;
        this.time = time;
    }

    public DateTimeEntity(byte[] bytes) {
        // Null or empty input leaves both fields null; otherwise at least 14 bytes are needed, and
        // any bytes beyond 14 are ignored.
        if (bytes == null || bytes.length <= 0) {
            return;
        }
        byte[] dateBytes = new byte[8];
        byte[] timeBytes = new byte[6];
        System.arraycopy(bytes, 0, dateBytes, 0, 8);
        System.arraycopy(bytes, 8, timeBytes, 0, 6);
        try {
            date = new String(dateBytes, "UTF-8");
            time = new String(timeBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
