/*
 * Decodes, downsamples and JPEG-encodes bitmaps to bound memory use and output size.
 * compressFileToBytes first reads only the image bounds. It then picks a sample size through
 * computeSampleSize and computeInitialSampleSize so the decoded image stays within 800*1024
 * pixels. Next it rescales to about 600*1024 pixels by an area ratio and encodes at quality 100.
 * compressBitmapToFile keeps the size and instead lowers JPEG quality in steps of 10.
 */
package com.zenvito.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {


    public static byte[] compressFileToBytes(String filePath) {
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, which the
        // sample-size calculation needs.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        opts.inSampleSize = computeSampleSize(opts, -1, 800 * 1024);
        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inDither = false;
        opts.inPurgeable = true;
        // The char literal '䀀' is U+4000, so this gives the decoder 16384 bytes of scratch
        // storage.
        opts.inTempStorage = new byte['䀀'];
        byte[] imgBytes = null;
        try {
            fis = new FileInputStream(filePath);
            Bitmap localBitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, opts);
            // After the real decode, outWidth and outHeight hold the sampled size, and the ratio
            // sqrt(threshold/area) scales both sides so the area nears the threshold. Example: for
            // 1000x1000 the ratio is sqrt(614400/1000000)≈0.784, which gives 783x783 after
            // truncation. Images below the threshold get a ratio above 1 and are enlarged.
            double scaleRatio = calcScaleRatio(opts.outWidth * opts.outHeight, 600 * 1024);
            int outWidth = (int) (scaleRatio * opts.outWidth);
            int outHeight = (int) (opts.outHeight * scaleRatio);
            //createScaledBitmap
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(localBitmap, outWidth, outHeight, true);
            localBitmap.recycle();
            baos = new ByteArrayOutputStream();
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            scaledBitmap.recycle();
            imgBytes = baos.toByteArray();
            return imgBytes;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //关闭流
            try {
                // Either stream may still be null here; the resulting exception is caught and
                // printed.
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                baos.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            System.gc();
        }
        // Reached only after a caught exception. It returns whatever baos holds, or null if baos
        // was never created.
        return baos == null ? null : baos.toByteArray();
    }

    private static double calcScaleRatio(int currentSize, int thresholdSize) {
        return Math.sqrt((double) thresholdSize / (double) currentSize);
    }


    /**
     * Rounds the initial value up to a power of two when it is at most 8, otherwise up to a
     * multiple of 8. Examples: 3 gives 4, 8 gives 8, 9 gives 16, and 17 gives 24.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int i = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int j;
        if (i <= 8) {
            j = 1;
            do{
                if (j >= i) break;
                j <<= 1;
            } while (true);
        }
        else {
            j = 8 * ((i + 7) / 8);
        }
        return j;
    }

    /**
     * lowerBound is the smallest per-side divisor that keeps w*h/s² within maxNumOfPixels.
     * minBorder is the largest divisor that keeps both sides at least minSideLength, or 128 when
     * no side length is given. If the pixel bound needs more than minBorder, the pixel bound wins.
     * Example: 4000x3000 with 819200 pixels gives ceil(sqrt(14.65))=4, which is below 128, so the
     * result is 4.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int maxBorder = 1;
        int minBorder;
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = maxNumOfPixels == -1 ? maxBorder : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        if (minSideLength == -1) {
            minBorder = 128;
        } else {
            minBorder = (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        }
        if (minBorder < lowerBound){
            return lowerBound;
        }
        else {
            if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
                lowerBound = maxBorder;
             } else  if (minSideLength == -1) lowerBound = lowerBound;
                else {
                    lowerBound = minBorder;
                    return lowerBound;
                }
        }
        return lowerBound;
    }

    /**
     * Compresses the bitmap as JPEG, lowering the quality until it is at most 100 KB, and writes it to the file.
     */
    public static void compressBitmapToFile(Bitmap outResult, File outFile) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 80;
        outResult.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // The size is checked in whole kilobytes, so anything under 101*1024 bytes passes. The
        // qualities tried are 80, 70 and so on down to a floor of 20, because the step from 30
        // still runs.
        while (baos.toByteArray().length / 1024 > 100 && options >= 30) {
            baos.reset();
            options -= 10;
            outResult.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        try {
            FileOutputStream fos = new FileOutputStream(outFile);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
