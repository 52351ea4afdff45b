/*
 * Answers yes/no questions about a string: whether it is pure ASCII, has upper or lower case
 * letters, has digits, or has characters other than ASCII letters, digits and space.
 */
package com.cytalin.libcommon.util;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * Checks on the characters of Strings.
 */
public class StringChecks {
    public static boolean isAscii(String str) {
        CharsetEncoder asciiEncoder = encoder;
        return asciiEncoder.canEncode(str);
    }

    public static boolean hasUpperCase(String str) {
        // Lowercasing changes the string only if it has an uppercase letter, so "abc" gives false
        // and "aBc" true.
        return !str.equals(str.toLowerCase());
    }

    public static boolean hasLowerCase(String str) {
        return !str.equals(str.toUpperCase());
    }

    public static boolean containsSpecialChars(String str) {
        // An empty string matches the pattern and so gives false.
        return !str.matches("[A-Za-z0-9 ]*");
    }

    public static boolean containsDigit(String str) {
        return str.matches(".*\\d+.*");
    }

    private static CharsetEncoder encoder = Charset.forName("US-ASCII").newEncoder();
}
