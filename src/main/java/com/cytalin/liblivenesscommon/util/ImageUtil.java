package com.cytalin.liblivenesscommon.util;

import android.graphics.Bitmap;

import com.cytalin.libcommon.util.BitmapUtil;
import com.cytalin.libcommon.util.Logger;

import java.io.IOException;

public class ImageUtil {
  private static final String TAG = "ImageUtil";
  /** Scales bitmap by a given float ratio. */
  public static Bitmap scaleBitmap(Bitmap bitmap, float ratio) {
    return BitmapUtil.scaleBitmap(bitmap, ratio);
  }

  /** Compress a bitmap to a given quality of jpeg. */
  public static byte[] compressToJpeg(Bitmap bitmap, int quality) throws IOException {
    return BitmapUtil.compressToJpeg(bitmap, quality);
  }

  /**transform jpeg bytes to correct orientation**/
  public static byte[] transformJpeg(byte[] jpegData, int width, int height, int rotation) {
    return BitmapUtil.transformJpeg(jpegData, width, height, rotation);
  }

  /** Crop the bitmap to the given width and height. */
  public static Bitmap cropBitmap(Bitmap bitmap, int width, int height) {
    // The crop is anchored at the top-left, and each dimension is capped at the source size, so
    // asking for more never fails but may return a smaller bitmap.
    return Bitmap.createBitmap(bitmap, 0, 0, Math.min(bitmap.getWidth(), width),
            Math.min(bitmap.getHeight(), height));
  }

  /** convert ARGB data to jpeg byte array, width and height must specified
   *
   * @param data
   * @param width
   * @param height
   * @param quality
   * @return jpeg bytes, or null for invalid input
   */
  public static byte[] convertArgbToJpeg(int[] data, int width, int height, int quality) {
    Logger.debug(TAG, "convertARGBDataToJpegByteArray: width: " + width + ", height: " + height + " , argb raw data: " + data);
    if(null == data || width <= 0 || height <= 0) {
      return null;
    }

    // The bitmap is ARGB_8888, so data needs at least width * height ints with row stride equal to
    // width; a shorter array makes setPixels throw.
    Bitmap argbBitmap = null;
    byte[] rawJpegData = null;
    argbBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    argbBitmap.setPixels(data, 0/*offsetToFirstPixelInDstArgbBitmap*/,
            width/*strideOfArgbBitmapInInt*/, 0/*dstX*/, 0/*dstY*/,
            width/*width*/, height/*height*/);

    // If compression throws, the caller gets this empty array rather than null; null means only
    // invalid arguments.
    rawJpegData = new byte[0];
    try {
      rawJpegData = compressToJpeg(argbBitmap, quality);
    } catch (IOException e) {
      Logger.error(TAG, "bitmap 转换为 jpeg失败， " + e
              .getLocalizedMessage());
    }
    return rawJpegData;
  }
}
