package com.galreza.passport.sdk.utils;

import android.content.Context;

/**
 * Stand-in for the OCR SDK's settings helper: values kept in the SDK's own shared preferences.
 */
public class SharedPreferencesHelper {
    private static final String FILE = "galreza_ocr";

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
