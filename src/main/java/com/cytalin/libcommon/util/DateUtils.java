/*
 * Converts epoch milliseconds to text with a caller's pattern and zone, or to and from a UTC
 * ISO-8601 form held in one shared formatter.
 */
package com.cytalin.libcommon.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    private static final DateFormat isoFormat =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    static {
        // The 'Z' in the pattern is a literal letter, so this zone setting is what makes the
        // output UTC.
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static String format(long millis, String pattern, TimeZone timeZone) {
        DateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone);
        return format.format(new Date(millis));
    }

    /**
     * Locks because the shared SimpleDateFormat is not thread-safe; formatIso(0) gives
     * 1970-01-01T00:00:00.000Z.
     */
    public static synchronized String formatIso(long millis) {
        return isoFormat.format(new Date(millis));
    }

    public static synchronized long parseIso(String isoTime) throws ParseException {
        return isoFormat.parse(isoTime).getTime();
    }
}
