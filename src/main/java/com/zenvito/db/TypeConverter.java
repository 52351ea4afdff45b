/*
 * Converts Date values to and from text in the pattern year-month-day hour:minute:second, so Room
 * can store dates as strings; null passes through unchanged in both directions.
 */
package com.zenvito.db;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TypeConverter{
    private DateFormat mDateParse = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    @android.arch.persistence.room.TypeConverter
    public String dateToString(Date date) {
        if (date == null) {
            return null;
        }
        return mDateParse.format(date);
    }

    @android.arch.persistence.room.TypeConverter
    public Date fromString(String str) {
        if (str == null) {
            return null;
        }
        Date result;
        try {
            result = mDateParse.parse(str);
        } catch (ParseException e) {
            result = null;
        }
        return result;
    }
}
