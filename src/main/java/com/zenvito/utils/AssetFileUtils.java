/*
 * Copies bundled app assets into a directory on disk, and reads whole files or assets into byte
 * arrays. copyAssetsToDir trims trailing separators and lists the asset path. It recurses into
 * every entry that lists children and passes each leaf's stream to writeStreamToFile, which skips
 * targets that already exist. I/O errors are printed and swallowed, so callers get no signal when
 * a copy is only partial.
 */
package com.zenvito.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetFileUtils {

	private static final String SEPARATOR = File.separator;

	/**
	 * An asset path is treated as a directory when AssetManager.list returns entries, and as a
	 * file otherwise. Example: assetsPath "fonts/" and desDir "/data/x/" become "fonts" and
	 * "/data/x", so a child "a.ttf" is read from "fonts/a.ttf" and written to "/data/x/a.ttf".
	 */
	public static void copyAssetsToDir(Context context, String assetsPath,
			String desDir) {
		String filePath = "";
		if (TextUtils.isEmpty(desDir))
			return;
		if (desDir.endsWith(SEPARATOR)) {
			desDir = desDir.substring(0, desDir.length() - 1);
		}
		// An empty path or a lone separator stands for the asset root, which AssetManager lists
		// with "".
		if (TextUtils.isEmpty(assetsPath) || assetsPath.equals(SEPARATOR)) {
			assetsPath = "";
		} else if (assetsPath.endsWith(SEPARATOR)) {
			assetsPath = assetsPath.substring(0, assetsPath.length() - 1);
		}

		AssetManager am = context.getAssets();
		String[] files = null;
		try {
			File file = new File(desDir);
			// The destination directory must exist before any child file can be opened for
			// writing.
			if (!file.exists()) {
				file.mkdirs();
			}
			files = am.list(assetsPath);
			if (files.length > 0) {// 如果是目录
				for (String fileName : files) {
					// At the asset root children of the root are listed and opened by their
					// names alone.
					if (!TextUtils.isEmpty(assetsPath)) {
						filePath = assetsPath + SEPARATOR + fileName;
					} else {
						filePath = fileName;
					}
					String[] childFiles = am.list(filePath);
					// A child that lists entries of its own is copied by recursion into a matching
					// subdirectory of desDir.
					if (!TextUtils.isEmpty(filePath) && childFiles.length > 0) {// 如果是目录
						copyAssetsToDir(context, filePath, desDir + SEPARATOR
								+ fileName);
					} else {// 如果是文件
						InputStream is = am.open(filePath);
						writeStreamToFile(desDir + SEPARATOR + fileName, is);
					}
				}
			} else {// 如果是文件
				InputStream is = am.open(assetsPath);
				String fileName = assetsPath;
				if (assetsPath.contains(SEPARATOR)) {
					// The substring starts at the separator itself, so "fonts/a.ttf" gives
					// "/a.ttf" and the target gets a doubled separator, which java.io.File
					// collapses.
					fileName = assetsPath.substring(assetsPath
							.lastIndexOf(SEPARATOR), assetsPath.length());
				}
				writeStreamToFile(desDir + SEPARATOR + fileName, is);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An existing target file is left untouched, and in that case the stream is neither read nor
	 * closed.
	 */
	public static void writeStreamToFile(String path, InputStream is) {
		File file = new File(path);
		if (!file.exists()) {
			try {
				FileOutputStream fos = new FileOutputStream(file);
				// A zero-length buffer would make read return 0 forever instead of -1, so the size
				// is at least 1.
				byte[] buffer = new byte[Math.max(is.available(), 1)];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				fos.flush();
				fos.close();
				is.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The array is sized by available() and filled with a single read. Returns null when the file
	 * cannot be opened.
	 */
	public static byte[] readFileBytes(String path) {
		File file = new File(path);
		byte[] contents = null;
		try {
			FileInputStream stream = new FileInputStream(file);
			int len = stream.available();
			contents = new byte[len];
			stream.read(contents);
			stream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return contents;
	}

	/**
	 * Same single-read pattern as readFileBytes, but for an asset. Any exception yields null.
	 */
	public static byte[] readAssetBytes(Context context, String path) {
		AssetManager am = context.getAssets();
		byte[] contents = null;
		try {
			InputStream stream = am.open(path);
			int len = stream.available();
			contents = new byte[len];
			stream.read(contents);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contents;
	}
}
