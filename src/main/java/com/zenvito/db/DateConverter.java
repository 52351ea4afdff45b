/*
 * Converts Date to and from text in the pattern yyyy-MM-dd HH:mm:ss using the default locale, so
 * Room can store dates as TEXT; null maps to null both ways.
 */
package com.zenvito.db;

import android.arch.persistence.room.TypeConverter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 类名：DateConverter<br>
 * 包名：com.zenvito.db<br>
 * 描述： 日期转换
 */

public class DateConverter {
    /**
     * The pattern has no milliseconds or zone, so a round trip drops milliseconds and reads text
     * in the device's current zone.
     */
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    @TypeConverter
    public String formatDate(Date date) {
        if (date == null) return null;
        else return formatter.format(date);
    }

    @TypeConverter
    public Date parseDate(String s) {
        if (s == null) return null;
        try {
            return formatter.parse(s);
        } catch (ParseException e) {
            return null;
        }
    }
}
