package com.dorvovan.common;

import java.security.SecureRandom;

/**
 * Helpers of the reader SDK.
 */
public class PublicMethod {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** length random hex digits (upper case). */
    public static String generateString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append("0123456789ABCDEF".charAt(RANDOM.nextInt(16)));
        return sb.toString();
    }
}
