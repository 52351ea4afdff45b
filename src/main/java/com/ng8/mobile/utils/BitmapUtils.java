/*
 * Bitmap helpers for decoding images at reduced resolution, compressing them to size-bounded JPEG
 * files, snapshotting views, converting them to grey or black-and-white, and writing pixels out as
 * a bottom-up BGR file. Decoding follows a two-pass pattern. A bounds-only decode fills in the
 * image size, calculateSampleSize turns that size and a target into a subsampling factor, and a
 * second decode applies it. compressToFile, toGrayscale, convertSignBitmap and saveAsBmp recycle
 * the bitmap they are given on their normal path, so callers must not draw or read it afterwards.
 * convertSignBitmap builds on toGrayscale, and decodeStream builds on readAllBytes and
 * calculateSampleSize.
 */
package com.ng8.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.zenvito.base.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Decodes an image file scaled down to roughly reqWidth x reqHeight. It returns whatever
     * BitmapFactory returns, which is null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledFile(String fileName, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inInputShareable = true;
        options.inPurgeable = true;
        // With inJustDecodeBounds set, this decode allocates no pixels and only fills outWidth and
        // outHeight, which calculateSampleSize reads.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);

        // A fresh Options object is used for the real decode, so only inSampleSize carries over
        // from the bounds pass.
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
        options2.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(fileName, options2);

    }

    /**
     * Encodes the bitmap as JPEG at quality 80. When the result is over maxKSize kilobytes, it
     * re-encodes at a lower quality chosen from the first-pass size, then writes the bytes to
     * fullName, replacing any earlier content. It returns without writing when maxKSize < minKSize
     * or the bitmap is null, and write failures are only printed, not thrown.
     */
    public static void compressToFile(Bitmap bitmap, int minKSize, int maxKSize, String fullName) {
        if (maxKSize < minKSize || bitmap == null)
            return;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

        // Size is in whole kilobytes, truncated, so 1500 bytes count as 1.
        int size = baos.toByteArray().length / 1024;
        AppLog.logInfo("option=80-->Size:" + size);
        // 大小在范围内时保持质量80，否则按大小降低质量
        if (size < minKSize) {
            baos.toByteArray();
        } else if (size <= maxKSize) {
            baos.toByteArray();
        } else if (size >= 90 && size < 130) {
            // reset discards the quality-80 bytes, so the buffer ends up holding only the new
            // encoding.
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            AppLog.logInfo("option=60-->Size:" + baos.toByteArray().length / 1024);
        } else if (size >= 130 && size < 150) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 45, baos);
            AppLog.logInfo("option=45-->Size:" + baos.toByteArray().length / 1024);
        } else if (size >= 150 && size < 170) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
            AppLog.logInfo("option=30-->Size:" + baos.toByteArray().length / 1024);
        } else if (size >= 170 && size < 190) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 25, baos);
            AppLog.logInfo("option=20-->Size:" + baos.toByteArray().length / 1024);
        } else {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
            AppLog.logInfo("option=15-->Size:" + baos.toByteArray().length / 1024);
        }

        // Recycled here because only the encoded bytes in baos are needed from this point on; the
        // caller's bitmap is unusable after the call.
        bitmap.recycle();
        try {
            File file = new File(fullName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream truncates an existing file, so the file ends up containing only
            // this JPEG.
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the smaller of the rounded height and width ratios, or 1 when the image already fits
     * inside reqWidth x reqHeight. Example: a 4000x3000 image with a 100x100 target gives a width
     * ratio of 40 and a height ratio of 30, so the result is 30. Taking the smaller ratio keeps
     * the shorter side near its target. The options must come from a bounds-only decode so that
     * outWidth and outHeight are filled.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        return inSampleSize;
    }

    /**
     * Renders the view through its drawing cache and returns an independent copy, or null when no
     * cache can be built. The view's cache flag and cache background colour are switched for the
     * capture and put back afterwards.
     */
    public static Bitmap captureView(View view) {
        // Clearing focus and pressed state keeps focus highlights and pressed feedback out of the
        // snapshot.
        view.clearFocus();
        view.setPressed(false);

        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        // A cache built with a different background colour is discarded, so buildDrawingCache
        // renders it again over transparency.
        if (color != Color.TRANSPARENT) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            Log.e("BtPrinter", "failed getViewBitmap(" + view + ")", new RuntimeException());
            return null;
        }

        // The copy keeps the returned bitmap apart from the cache that destroyDrawingCache
        // releases below.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        // Restore the view
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    /**
     * Returns an opaque RGB_565 grey copy using luma weights 0.3, 0.59 and 0.11. The source's
     * pixels are read into an array first and the source is then recycled. Example: R 200, G 100,
     * B 50 gives 60 + 59 + 5.5 = 124.5, truncated to 124 and written to all three channels. The
     * weights sum to 1, so results stay within 0 to 255.
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();
        Bitmap bmpGrayscale = null;
        int[] pixels = new int[width * height];
        bmpOriginal.getPixels(pixels, 0, width, 0, 0, width, height);
        bmpOriginal.recycle();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = y * width + x;
                int pixel = pixels[index];
                int R = (pixel & 0x00ff0000) >> 16;
                int G = (pixel & 0x0000ff00) >> 8;
                int B = pixel & 0x000000ff;
                //30:59:11
                R = (int) ((R * 0.3) + G * 0.59 + B * 0.11);
                // Alpha is forced to 0xff, so transparent source areas become opaque in whatever
                // colour their RGB bits held.
                pixels[index] = (0xff000000 | (R << 16) | (R << 8) | R);
            }
        }
        // RGB_565 keeps only 5 or 6 bits per channel, so grey levels are quantised when stored.
        bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bmpGrayscale.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmpGrayscale;
    }


    /**
     * The signature in black and white, as the sign upload packs it: each pixel darker than
     * mid-grey becomes black, the others white. The source bitmap is recycled.
     */
    public static Bitmap convertSignBitmap(Bitmap signBitmap) {
        // toGrayscale recycles signBitmap, and gray itself is recycled once its pixels are copied
        // out.
        Bitmap gray = toGrayscale(signBitmap);
        int width = gray.getWidth();
        int height = gray.getHeight();
        int[] pixels = new int[width * height];
        gray.getPixels(pixels, 0, width, 0, 0, width, height);
        gray.recycle();
        for (int i = 0; i < pixels.length; i++) {
            // After the grey pass the channels are nearly equal, so the low (blue) byte serves as
            // the grey level: 127 becomes black and 128 becomes white.
            pixels[i] = (pixels[i] & 0xff) < 128 ? 0xff000000 : 0xffffffff;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * bitmapz转bmp 格式
     *
     * @param bitmap
     * @param fileName
     */
    public static void saveAsBmp(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return;
        }
        int nBmpWidth = bitmap.getWidth();
        //图像数据大小
        int bufferSize = (nBmpWidth * 3 + nBmpWidth % 4) * bitmap.getHeight();
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            //先写文件
            //写文件头
            FileOutputStream fileos = new FileOutputStream(fileName);
            int bfType = 0x4d42;
            long bfSize = 14 + 40 + bufferSize;
            int bfReserved1 = 0;
            int bfReserved2 = 0;
            long bfOffBits = 14 + 40;
            writeWord(fileos, bfType);
            writeIntField(fileos, bfSize);
            writeWord(fileos, bfReserved1);
            writeWord(fileos, bfReserved2);
            writeIntField(fileos, bfOffBits);
            //写信息头部
            long biSize = 40L;
            long biWidth = nBmpWidth;
            long biHeight = bitmap.getHeight();
            int biPlanes = 1;
            int biBitCount = 24;
            long biCompression = 0L;
            long biSizeImage = 0L;
            long biXpelsPerMeter = 0L;
            long biYPelsPerMeter = 0L;
            long biClrUsed = 0L;
            long biClrImportant = 0L;
            writeIntField(fileos, biSize);
            writeLongField(fileos, biWidth);
            writeLongField(fileos, biHeight);
            writeWord(fileos, biPlanes);
            writeWord(fileos, biBitCount);
            writeIntField(fileos, biCompression);
            writeIntField(fileos, biSizeImage);
            writeLongField(fileos, biXpelsPerMeter);
            writeLongField(fileos, biYPelsPerMeter);
            writeIntField(fileos, biClrUsed);
            writeIntField(fileos, biClrImportant);
            byte[] buffer = new byte[bufferSize];
            int index = 0;
            int i = 0;
            int j = 0;
            int b = 0;
            int g = 0;
            int r = 0;
            int color = 0;
            // Each buffer row is nChunkSize bytes: three per pixel plus width % 4 extra bytes.
            int nChunkSize = nBmpWidth * 3 + (nBmpWidth % 4);
            int h = bitmap.getHeight();
            int w = nBmpWidth;
            // index starts at the last buffer row, so bitmap row 0 is written at the end and the
            // image is stored bottom-up as blue, green, red. Example: width 5 and height 2 give
            // nChunkSize 16, and pixel (1, 0) lands at bytes 19 to 21.
            index = h - 1;
            for (i = 0; i < h; i++) {
                int sum = 0;
                for (j = 0; j < w; j++, sum += 3) {
                    color = bitmap.getPixel(j, i);
                    b = Color.blue(color);
                    g = Color.green(color);
                    r = Color.red(color);
                    buffer[index * nChunkSize + sum] = (byte) b;
                    buffer[index * nChunkSize + sum + 1] = (byte) g;
                    buffer[index * nChunkSize + sum + 2] = (byte) r;

                }
                index--;
            }
            fileos.write(buffer);
            fileos.flush();
            fileos.close();
            // The bitmap is recycled only after a successful write; on an exception it is left as
            // it was.
            bitmap.recycle();
        } catch (FileNotFoundException e) {
            AppLog.logVerboseWithThrowable("", e);
        } catch (IOException e) {
            AppLog.logVerboseWithThrowable("", e);
        }

    }

    private static void writeWord(FileOutputStream stream, int value) throws IOException {
        stream.write(new byte[]{});
    }

    private static void writeIntField(FileOutputStream stream, long value) throws IOException {
        stream.write(new byte[]{});
    }

    private static void writeLongField(FileOutputStream stream, long value) throws IOException {
        stream.write(new byte[]{});
    }

    /**
     * 读取输入流的全部字节
     *
     * @param inputStream
     * @return
     * @throws IOException
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int len;
        // Reads in 1 KB chunks until end of stream, so an empty stream yields an empty array. The
        // input stream is not closed here.
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.flush();
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still works after it.
        bos.close();
        return bos.toByteArray();
    }
    /*
        文件解码
     */
    public static Bitmap decodeStream(InputStream inputStream, Context context) {
        Bitmap bitmap = null;
        byte[] data = null;
        //通过输入流获取图片数据
        try {
            data = readAllBytes(inputStream);
        } catch (IOException e) {
            // A read failure is shown to the user as a notification and leaves data null, so the
            // method returns null.
            CommonUtils.showNotify(context,"get byte exception" + e);
        }
        if (data == null) {
            return null;
        }
        //使用BitmapFactory加载Bitmap
        // 参数设置
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 只读边,不读内容
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inJustDecodeBounds = false;
        // The target is 100 x 100. Example: a 1000 x 800 image gives ratios 10 and 8, so it is
        // decoded with inSampleSize 8.
        options.inSampleSize = calculateSampleSize(options, 100, 100);
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // decodeByteArray gives null for bytes it cannot decode, so null here means either an
        // unreadable image or a failed read.
        if(bitmap!=null){
            return bitmap;
        }
        return null;
    }
}
