package com.cytalin.libcommon.util;

import java.io.File;

/**
 * File helpers of the SDK.
 */
public class FileUtils {

    /** Deletes the file, or the directory with all it holds; true when nothing is left. */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
