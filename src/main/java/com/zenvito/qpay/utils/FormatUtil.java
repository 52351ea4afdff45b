/*
 * Converts payment amounts and display strings: yuan amounts into fen (hundredths), fen into a
 * zero-padded 12-digit field, card numbers into a masked form, and compact timestamps into a
 * readable layout. Each method is static and independent.
 */
package com.zenvito.qpay.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtil {
    /**
     * Scales yuan to fen and left-pads to 12 digits, so "12.34" becomes 1234 and then
     * "000000001234"; intValue drops any fraction left after scaling.
     */
    public static String formatFenPadded(String amount) {
        BigDecimal amountBigDecimal = new BigDecimal(amount);
        BigDecimal bigDecimal = new BigDecimal("100");
        return String.format(Locale.CHINA,"%012d", amountBigDecimal.multiply(bigDecimal).intValue());
    }

    public static String yuanToFen(String amount){
        // The result keeps the input's scale, so "1.5" gives "150.0", while "2" gives "200".
        return new BigDecimal(amount).multiply(new BigDecimal("100")).toPlainString();
    }

    public static String maskCardNumber(String cardNumber) {
        // Inputs shorter than 14 characters, null or empty, return an empty string rather than a
        // partial mask.
        if (TextUtils.isEmpty(cardNumber) || cardNumber.length() < 14) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(cardNumber.substring(0, 6));
        if(cardNumber.length() - 6 - 4 > 0){
            //首6位与末4位之间还有数字时，中间加***
            sb.append("***");
        }

        // Keeps the first six and last four characters, so "6222021234567890" becomes
        // "622202***7890".
        sb.append(cardNumber.substring(cardNumber.length() - 4,
                cardNumber.length()));
        return sb.toString();
    }

    /**
     * yyyyMMddHHmmss格式的日期字符串转换为yyyy-MM-dd HH:mm:ss的格式
     */
    public static String formatDateTime(String dateTime) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",
                    Locale.CHINA);
            Date date = sdf.parse(dateTime);

            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            return formatter.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
