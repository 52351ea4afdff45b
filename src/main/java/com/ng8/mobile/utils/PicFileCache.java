/*
 * Writes bitmaps to timestamp-named files in a directory chosen at construction. That directory is
 * the external storage root when it is mounted, and otherwise a folder named from the app cache
 * directory path plus folderName.
 */
package com.ng8.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PicFileCache {

    private File cacheDir;
    public final String folderName = "CacheDir/";

    public PicFileCache(Context appContext) {
        if (isExternalStorageMounted()) {
            cacheDir = Environment.getExternalStorageDirectory();
        } else {
            // createDirectory makes missing parent folders too, and returns the File whether or
            // not creation succeeded.
            cacheDir = createDirectory(appContext.getCacheDir() + folderName);
        }
    }

    public boolean isExternalStorageMounted() {
        String externalStorageState = Environment.getExternalStorageState();
        return externalStorageState.equals(Environment.MEDIA_MOUNTED);
    }

    private File createDirectory(String path) {
        return ensureDirectory(new File(path));
    }

    private File ensureDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Returns the absolute path of the new file, or null for a null bitmap, a failed file creation
     * or an IOException. Names come from System.currentTimeMillis(), so two saves in the same
     * millisecond share a name and the second deletes the first.
     */
    public String saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            long mTimeStamp = System.currentTimeMillis();
            String name = mTimeStamp + ".jpg";
            File outFile = new File(cacheDir + "", name);
            if (outFile.exists()) {
                outFile.delete();
            }
            if (outFile.createNewFile()) {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outFile));
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
                return outFile.getAbsolutePath();
            }
        } catch (IOException e) {
            Log.e("", "PicCache" + e);
        }
        return null;
    }
}
