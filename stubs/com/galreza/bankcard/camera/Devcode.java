package com.galreza.bankcard.camera;

/**
 * Stand-in for the developer code of the card-OCR SDK (a native library, not rebuilt): the app sets
 * it before a scan and hands it to the recogniser.
 */
public class Devcode {
    public static String devCode = "";

    public static void setDevCode(String code) {
        devCode = code;
    }
}
