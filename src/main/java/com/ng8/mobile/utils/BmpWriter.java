/*
 * Writes a 1-bit-per-pixel Windows BMP to a stream the caller supplies. write passes the packed
 * row data through setImage, which stores it and derives the sizes. It then emits the 14-byte file
 * header, the 40-byte info header with a two-entry palette, and the pixel rows, all as
 * little-endian fields. The header values are instance fields that setImage overwrites, so an
 * instance holds the values of its most recent call.
 */
package com.ng8.mobile.utils;

import android.util.Log;

import com.zenvito.base.AppLog;

import java.io.FileOutputStream;

public class BmpWriter {
	/* bmp文件头 */
	private byte[] fileType = { 0x42, 0x4D };
	private int fileSize = 0;
	private int reserved1 = 0;
	private int reserved2 = 0;
	/**
	 * 62 is the 14-byte file header plus the 40-byte info header plus the 8-byte palette, which is
	 * where the pixel rows begin.
	 */
	private int dataOffset = 62;

	private static final int FILE_HEADER_SIZE = 14;
	/* bmp文件信息头 */
	private static final int INFO_HEADER_SIZE = 40;
	private int headerSize = INFO_HEADER_SIZE;
	private int width = 0;
	private int height = 0;
	private int planes = 1;
	private int bitsPerPixel = 1;
	private int compression = 0;
	private int imageSize = 0;
	private int xPixelsPerMeter = 0;
	 private int yPixelsPerMeter = 0;
	private int colorsUsed = 2;
	private int colorsImportant = 2;
	/* bmp文件数据域 */
	private byte[] pixelData;
	/**
	 * Bytes per stored row, padded to a multiple of 4; writePixels uses it to find each row inside
	 * pixelData.
	 */
	int rowSize = 0;
	/* palette调色板 */
	private byte[] palette =
	{ (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff };

	public BmpWriter()
	{

	}

	/**
	 * Returns false when any part of the file could not be written; the errors are logged.
	 */
	public boolean write(FileOutputStream fos, byte[] data, int w, int h)
	{
		try
		{
			// Exceptions that escape writeBmp are caught here too and reported as false.
			return writeBmp(fos, data, w, h);
		} catch (Exception e)
		{
			AppLog.logVerboseWithThrowable("BMPFile-" + 0, e);
			return false;
		}
	}

	private boolean writeBmp(FileOutputStream fos, byte[] data, int w, int h)
	{
		try
		{
			setImage(data, w, h);
			// The single & means all three writers run and log even after an earlier one returns
			// false, so later parts still reach the stream.
			return writeFileHeader(fos) & writeInfoHeader(fos) & writePixels(fos);
		} catch (Exception e)
		{
			AppLog.logVerboseWithThrowable("BMPFile-" + 1, e);
			return false;
		}
	}

	private boolean setImage(byte[] image, int w, int h)
	{
		pixelData = image;
		// Uses the same 4-byte row padding as rowSize, times the height, plus the 62 header bytes;
		// w = 100 gives 16 bytes a row, so h = 10 gives 222.
		fileSize = (((w + 31) / 32) * 4 * h) + 62;
		width = w;
		height = h;
		// Rounds the row's bit count up to a 32-bit boundary and converts it to bytes: w = 100
		// gives (100 + 31) / 32 = 4 words, which is 16 bytes. pixelData must hold at least rowSize
		// * h bytes.
		rowSize = ((w * bitsPerPixel + 31) / 32) * 4;
		return true;
	}

	private boolean writeFileHeader(FileOutputStream fos)
	{
		try
		{
			fos.write(fileType);
			fos.write(toDword(fileSize));
			fos.write(toWord(reserved1));
			fos.write(toWord(reserved2));
			fos.write(toDword(dataOffset));
		} catch (Exception e)
		{
			AppLog.logVerboseWithThrowable("BMPFile-" + 2, e);
			return false;
		}
		return true;
	}

	private boolean writeInfoHeader(FileOutputStream fos)
	{
		try
		{
			fos.write(toDword(headerSize));
			fos.write(toDword(width));
			fos.write(toDword(height));
			fos.write(toWord(planes));
			fos.write(toWord(bitsPerPixel));
			fos.write(toDword(compression));
			// imageSize stays 0, which BMP allows for uncompressed (compression 0) images.
			fos.write(toDword(imageSize));
			fos.write(toDword(xPixelsPerMeter));
			fos.write(toDword(yPixelsPerMeter));
			fos.write(toDword(colorsUsed));
			fos.write(toDword(colorsImportant));
			// Two 4-byte entries in blue, green, red, reserved order: pixel value 0 is black and 1
			// is white.
			fos.write(palette);
		} catch (Exception e)
		{
			AppLog.logVerboseWithThrowable("BMPFile-" + 3, e);
			return false;
		}
		return true;
	}

	private boolean writePixels(FileOutputStream fos)
	{

		try
		{
			int counter;
			int index;
			// BMP按自下而上的行序存储
			for (counter = height, index = 0; counter > 0; counter--)
			{
				// Starts at the last row of pixelData (counter = height) and ends with row 0, so
				// pixelData is expected to hold the top row first.
				for (index = rowSize * (counter - 1); index < (rowSize * (counter - 1)) + rowSize; index++)
				{
					byte b = pixelData[index];
					int ib = (int) b;
					ib &= 0xff;
					fos.write(ib);
				}
			}
		} catch (Exception e)
		{
			Log.e("BMPFile", e.toString());
			return false;
		}
		return true;
	}

	private byte[] toWord(int i)
	{
		byte[] buf = new byte[2];
		// Low byte first, as BMP requires; toWord(1) gives {0x01, 0x00}.
		buf[0] = (byte) (i & 0xff);
		buf[1] = (byte) ((i >> 8) & 0xff);
		return buf;
	}

	private byte[] toDword(int i)
	{
		byte[] buf = new byte[4];
		// Little-endian: toDword(62) gives {0x3E, 0, 0, 0}.
		buf[0] = (byte) (i & 0xff);
		buf[1] = (byte) ((i >> 8) & 0xff);
		buf[2] = (byte) ((i >> 16) & 0xff);
		buf[3] = (byte) ((i >> 24) & 0xff);
		return buf;

	}

}
