/*
 * Integer result codes kept as named constants, where each negative constant's name is built from
 * its own value.
 */
package com.cytalin.libcommon.error;

public class ErrorCodes {
    public static final int ERROR_NEG_601 = -601;
    public static final int ERROR_NEG_604 = -604;
    public static final int ERROR_NEG_617 = -617;
    public static final int ERROR_NEG_701 = -701;
    public static final int ERROR_NEG_10000 = -10000;
    public static final int ERROR_NEG_10004 = -10004;
    public static final int ERROR_NEG_10005 = -10005;
    public static final int ERROR_NEG_10006 = -10006;
    public static final int ERROR_NEG_10007 = -10007;
    public static final int ERROR_NEG_10008 = -10008;
    public static final int ERROR_NEG_10009 = -10009;
    public static final int ERROR_NEG_10012 = -10012;
    public static final int ERROR_NEG_10013 = -10013;
    public static final int ERROR_NEG_10014 = -10014;
    public static final int ERROR_NEG_10015 = -10015;
    public static final int ERROR_NEG_10016 = -10016;
    public static final int ERROR_NEG_11101 = -11101;
    public static final int ERROR_NEG_22008 = -22008;
    /**
     * Zero is the only code that is not negative; every other constant here is below zero.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR_NEG_1101700 = -1101700;
    public static final int ERROR_NEG_1101701 = -1101701;
    public static final int ERROR_NEG_1101702 = -1101702;
    public static final int ERROR_NEG_1101703 = -1101703;
}
