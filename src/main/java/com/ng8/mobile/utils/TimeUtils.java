/*
 * Formats and parses dates as strings of Unix seconds, using SimpleDateFormat in the default time
 * zone.
 */
package com.ng8.mobile.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public static String formatTimestamp(String timeStamp, String format) {
        // The literal "null" counts as a missing value and gives an empty string.
        if (timeStamp==null||timeStamp.isEmpty()||timeStamp.equals("null")) {
            return "";
        }

        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        // Appending "000" turns seconds into milliseconds, so "12" becomes 12000. Non-numeric
        // input makes Long.valueOf throw NumberFormatException.
        Date date = new Date(Long.valueOf(timeStamp + "000"));
        return formatter.format(date);
    }

    public static String nowDateTime() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(date);
    }

    public static String parseToUnixSeconds(String intervalDateTime, String format) {
        String result = "";
        try {
            Date date = new SimpleDateFormat(format)
                    .parse(intervalDateTime);
            // Integer division drops the milliseconds. If parsing fails, the result stays an empty
            // string.
            result = String.valueOf(date.getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String currentUnixSeconds() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

}
