/*
 * Parses strings into numbers with a fallback value, and formats doubles with one of four
 * DecimalFormat patterns chosen by a mode constant. The four formats are built once in the static
 * block and shared by all calls. formatNumberString parses before formatting, so unparsable text
 * is formatted as 0.
 */
package com.zenvito.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class NumberUtils {

    private static final int MODE_NONE = 0x0;
    private static final int MODE_ONE = 0x1;
    private static final int MODE_TWO = 0x2;
    private static final int MODE_FOUR = 0x4;

    /**
     * The shifts give 1, 2, 16 and 32. These are distinct values, so the switch cases never
     * collide.
     */
    public static final int FORMAT_GROUPED_INT = MODE_ONE << MODE_NONE;
    public static final int FORMAT_PLAIN_INT = MODE_TWO << MODE_NONE;
    public static final int FORMAT_GROUPED_DECIMAL = MODE_ONE << MODE_FOUR;
    public static final int FORMAT_PLAIN_DECIMAL = MODE_TWO << MODE_FOUR;

    private static NumberFormat groupedDecimalFormat, groupedIntFormat, decimalFormat, intFormat;

    static {
        // For 1234567.891 the patterns give "1,234,567.89", "1,234,568", "1234567.89" and
        // "1234568". DecimalFormat rounds HALF_EVEN by default and takes its separators from the
        // default locale.
        groupedDecimalFormat = new DecimalFormat("#,##0.00");
        groupedIntFormat = new DecimalFormat("#,###");
        decimalFormat = new DecimalFormat("0.00");
        intFormat = new DecimalFormat("#");
    }

    public static double toDouble(String str) {
        return toDoubleOrDefault(str, 0);
    }

    /**
     * The int default is widened to double. Null or malformed input returns it, while surrounding
     * whitespace is accepted by Double.parseDouble.
     */
    public static double toDoubleOrDefault(String str, int defaultValue) {
        double dv;
        try {
            dv = Double.parseDouble(str);
        } catch (Exception e) {
            dv = defaultValue;
        }
        return dv;
    }

    public static float toFloat(String str) {
        return toFloatOrDefault(str, 0);
    }

    public static float toFloatOrDefault(String str, float defaultValue) {
        try {
            return Float.parseFloat(str);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    public static int toInt(String str) {
        return toIntOrDefault(str, 0);
    }

    /**
     * Integer.parseInt rejects decimals such as "1.5", values outside int range and null, and all
     * of these return defaultValue.
     */
    public static int toIntOrDefault(String str, int defaultValue) {
        try {
            return Integer.parseInt(str);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * FormatMode is kept only in source and has no members; it merely marks mode parameters.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface FormatMode {

    }

    public static String formatNumber(double num, @FormatMode int mode) {
        String result;
        switch (mode) {
            case FORMAT_GROUPED_INT:
                result = groupedIntFormat.format(num);
                break;
            case FORMAT_GROUPED_DECIMAL:
                result = groupedDecimalFormat.format(num);
                break;
            case FORMAT_PLAIN_INT:
                result = intFormat.format(num);
                break;
            case FORMAT_PLAIN_DECIMAL:
                result = decimalFormat.format(num);
                break;
            // Any other mode, including 0, falls back to the grouped two-decimal format.
            default:
                result = groupedDecimalFormat.format(num);
                break;
        }
        return result;
    }

    public static String formatNumberString(String num, @FormatMode int mode) {
        return formatNumber(toDouble(num), mode);
    }
}
