/*
 * Writes bitmaps to image files under a base directory chosen by the constructor: external storage
 * when it is mounted, otherwise a directory under the app cache that is created if missing.
 * addBitmapToSdCard names each file by the current time in milliseconds, creates the subfolder
 * chain, writes the compressed bitmap and returns the absolute path, or null for a null bitmap or
 * an I/O failure.
 */
package com.bramelin.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PicCache
{
    private File cacheDir;

    public final String imgCacheDir = "CacheDir/";

    public PicCache(Context context)
    {
        if (hasSDCard())
        {
            cacheDir = Environment.getExternalStorageDirectory();
        }
        else
        {
            cacheDir = createFilePath(context.getCacheDir() + imgCacheDir);
        }
    }

    public boolean hasSDCard()
    {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private File createFilePath(String filePath)
    {
        return createFilePath(new File(filePath));
    }

    /**
     * mkdirs also creates missing parents; the same File is returned either way.
     */
    private File createFilePath(File filePath)
    {
        if (!filePath.exists())
        {
            filePath.mkdirs();
        }
        return filePath;
    }

    /** 将bit存入sd卡文件中
     * @param smallBitmap
     * @return 文件路径，失败时为null
     */
    public String addBitmapToSdCard(Bitmap smallBitmap)
    {
        String address = null;
        if (smallBitmap == null)
        {
            return address;
        }
        FileOutputStream fos;
        BufferedOutputStream bos = null;
        File file = null;
        try
        {
            // Two calls in the same millisecond get the same name; the existing file is deleted
            // first, so the later bitmap replaces it.
            String fileName = System.currentTimeMillis() + ".jpg";
            file = new File(createFilePath(cacheDir + "/you-shua/ysPic/"), fileName);

            if (file.exists())
            {
                file.delete();
            }

            if (file.createNewFile())
            {
                fos = new FileOutputStream(file);
                bos = new BufferedOutputStream(fos);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                smallBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
                address = file.getAbsolutePath();
            }
        }
        catch (IOException e)
        {
            // Errors are only logged; address stays null, which the caller gets as the failure
            // result.
            Log.e("", "PicCache" + e);
        }
        return address;
    } 
}
