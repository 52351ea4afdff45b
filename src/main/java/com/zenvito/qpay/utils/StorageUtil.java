package com.zenvito.qpay.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its photos and compressed images.
 */
public class StorageUtil {

    public static boolean isFileExists(String path) {
        // A null path counts as not existing.
        return path != null && new File(path).exists();
    }

    /** The app's own pictures folder, created if missing. */
    public static File getImageDir(Context context) {
        // Null when shared storage is unavailable; the fallback is the internal files folder.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // The result is not checked; mkdirs also returns false when the folder already exists.
        dir.mkdirs();
        return dir;
    }

    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }
}
