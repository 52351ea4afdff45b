/*
 * Writes a Bitmap as a full-quality JPEG into the configured user picture folder and returns its
 * path, which is built before the write and returned even when the write throws.
 */
package com.bramelin.mobile.ui.cuscamera;

import android.graphics.Bitmap;

import com.zenvito.base.A;
import com.bramelin.mobile.AppConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存图片为 jpg 文件
 */
public class FileUtil {
	public static String saveBitmap(Bitmap bm) {
		File file1 = new File(AppConfig.OPEN_USER_PIC_FOLDER);
		if (!file1.exists()) {
			// mkdir creates only the last directory level, so the folder's parent must already
			// exist.
			file1.mkdir();
		}

		// The name comes from the current millisecond, so two saves in the same millisecond share
		// one path and the second overwrites the first.
		long currentTimeMillis = System.currentTimeMillis();
		String jpegName = AppConfig.OPEN_USER_PIC_FOLDER+"/" + currentTimeMillis + ".jpg";
		A.i("saveBitmap:jpegName = " + jpegName);
		try {
			FileOutputStream fOut = new FileOutputStream(jpegName);
			BufferedOutputStream bos = new BufferedOutputStream(fOut);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			A.i("saveBitmap");
		} catch (IOException e) {
			A.i("saveBitmap:" +e);
			e.printStackTrace();
		}
		return jpegName;
	}
}
