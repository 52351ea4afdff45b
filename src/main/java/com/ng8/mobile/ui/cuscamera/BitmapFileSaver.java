/*
 * Writes a bitmap to a new JPEG file named after the current time in milliseconds. It returns the
 * file's path, or an empty string if writing fails with an IOException.
 */
package com.ng8.mobile.ui.cuscamera;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.zenvito.base.AppLog;
import com.bramelin.mobile.AppConfig;
import com.ng8.mobile.AppPreferences;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapFileSaver {

    public static String saveBitmap(Bitmap bitmap){
        String TAG = "saveBitmap";
        String path = "";
        String fileName = System.currentTimeMillis() + ".jpg";
        // 保存图片
        try {
            File file ;
            FileOutputStream fileOutputStream ;

            // From Android 10 (Q) on, the file goes into the app's own external pictures
            // directory. Older versions write into the configured shared folder, creating it first
            // with mkdir, which makes only the last directory level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                /*
                应用专属目录
                */
                file = new File(AppPreferences.appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
                fileOutputStream = new FileOutputStream(file);
            }else {
                /*
                文件夹路径
                */
                file = new File(AppConfig.OPEN_USER_PIC_FOLDER);
                if (!file.exists()) {
                    file.mkdir();
                }
                path = AppConfig.OPEN_USER_PIC_FOLDER + "/" + fileName;
                fileOutputStream = new FileOutputStream(path);
            }

            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            AppLog.logInfo(TAG);

            // The Q branch never sets path, so its result comes from the file object instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return file.getAbsolutePath();
            }else {
                return path;
            }

        } catch (IOException e) {
            AppLog.logInfo(TAG + ":" + e);
            e.printStackTrace();
        }
        return "";
    }

}
