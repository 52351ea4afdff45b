/*
 * Turns a color Bitmap into a 1-bit BMP file. binarize thresholds each pixel's luminance into one
 * byte per pixel, with rows padded to 32 bits. packBits packs eight of those into each byte, and
 * writeBmp passes the packed rows to BmpWriter. The fields carry state between the three steps, so
 * convertAndSave must run them in this order.
 */
package com.ng8.mobile.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MonoBitmapConverter {

	private static final String TAG = "c";
	private int width;
	private int height;
	private int rowBits;

	// 黑白数据，每个像素占一个字节
	private byte[] bits;
	// 压缩为单色位图，高位在前
	private byte[] packedData;
	private String filePath;

	/**
	 * 彩色位图转单色位图并保存为BMP文件
	 */
	public boolean convertAndSave(Bitmap color_bitmap, String filePath)
	{
		this.width = color_bitmap.getWidth();
		this.height = color_bitmap.getHeight();
		this.filePath = filePath;

		// Row length in bits, rounded up to 32: width 100 gives 4 words, or 128 bits, so bits
		// holds 128 × height entries and packedData 16 × height bytes.
		this.rowBits = (((width * 1) + 31) / 32) * 4 * 8;
		bits = new byte[rowBits * height];
		packedData = new byte[rowBits * height / 8];

		binarize(color_bitmap, this.width, this.height);
		packBits();
		boolean result = writeBmp(this.filePath, this.width, this.height);

		return result;
	}

	private void binarize(Bitmap bitmap, int weight, int height)
	{
		try
		{
			// 图片灰度化
			int r;
			int g;
			int b;

			int bits_index = 0;

			for (int y = 0; y < height; y++)
			{
				for (int x = 0; x < weight; x++)
				{
					int pixel = bitmap.getPixel(x, y);
					r = Color.red(pixel);
					g = Color.green(pixel);
					b = Color.blue(pixel);

					// 图片灰度化
					int gray = (int) (0.299 * r + 0.587 * g + 0.114 * b);

					// Gray below 128 becomes 0, black in BmpWriter's palette; 128 and above
					// becomes 1, white.
					if (gray < 128)
					{
						bits[bits_index++] = 0x00;
					} else
					{
						bits[bits_index++] = 0x01;
					}
				}
				if (rowBits > weight)
				{
					// The padding pixels at the end of each row are written as white.
					for (int x = weight; x < rowBits; x++)
					{
						bits[bits_index++] = 0x01;
					}
				}
			}
			// The caller's bitmap is recycled here and cannot be drawn afterwards.
			bitmap.recycle();
		} catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}
	}

	private void packBits()
	{
		int index = 0;
		for (int y = 0; y < bits.length; y += 8)
		{
			byte d = bits[y];
			// Packs eight entries into one byte with the first pixel in the high bit:
			// 1,0,0,0,0,0,0,1 gives 0x81.
			for (int x = 0; x < 7; x++)
			{
				d <<= 1;
				d |= bits[y + x + 1];
			}
			packedData[index++] = d;
		}
	}

	private boolean writeBmp(String path, int weight, int height)
	{
		BmpWriter bmpWriter = new BmpWriter();

		File f = new File(path);
		FileOutputStream imagedataout;
		try
		{
			f.createNewFile();
			imagedataout = new FileOutputStream(f);
		} catch (IOException e)
		{
			// Returns false when the file cannot be created or opened.
			return false;
		}

		return bmpWriter.write(imagedataout, packedData, weight, height);
	}
}
