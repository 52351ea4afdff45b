package com.zenvito.verify;

import java.util.regex.Pattern;

/** The text rules of the forms: mobile number, password, ID card number, e-mail. */
public class VerifyTools {

    /**
     * Eleven digits starting with 1, e.g. "13800000000"; spaces, dashes or a country code fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** 8 to 16 letters or digits, with at least one of each. */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]{8,16}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern ID_15 = Pattern.compile("^\\d{15}$");
    /**
     * The last character may be a lowercase x; isIDCard uppercases it before comparing.
     */
    private static final Pattern ID_18 = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isPhone(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    public static boolean isRealPwd(String text) {
        return text != null && PASSWORD.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /** A 15-digit number, or an 18-character one whose last character is its check digit. */
    public static boolean isIDCard(String text) {
        if (text == null) {
            return false;
        }
        // A 15-digit number passes on format alone; it has no check digit to test.
        if (ID_15.matcher(text).matches()) {
            return true;
        }
        if (!ID_18.matcher(text).matches()) {
            return false;
        }
        // Weighted sum of the first 17 digits; sum % 11 picks the expected last character, e.g. a
        // sum of 100 gives 1, so it must be '0'.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (text.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(text.charAt(17)) == ID_CHECK[sum % 11];
    }
}
