/*
 * Turns a bitmap into a 0/1 grid of its ink pixels, crops the grid to their bounding box and
 * rescales it to about MAX_PIX cells. It also writes such grids back out as PNG or BMP images.
 * img2Byte hands its crop to sizeCompress, which takes its scale factor from getNearestMulti. All
 * grids are indexed [row][column].
 */
package com.bramelin.mobile.utils;

import com.ng8.mobile.utils.BitmapUtils;
import android.graphics.Bitmap;

import com.zenvito.base.A;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

/**
 * 图片压缩器
 */
public class Compressor {
    /**
     * Target cell count for sizeCompress; 160 by 80 cells, for example, is exactly 12800.
     */
    public static final int MAX_PIX = 12800;

    /**
     * 生成png文件
     *
     * @param pixs
     * @param fos
     * @return 返回png图片字节数据
     */
    public static byte[] writeBytesToPng(byte[][] pixs, FileOutputStream fos) {
        byte[] picFlash = null;
        int m = pixs.length;
        int n = pixs[0].length;
        // Width is taken from the first row, so every row must be as long as pixs[0]. Set cells
        // are drawn black and clear cells white.
        Bitmap bitmap = Bitmap.createBitmap(pixs[0].length, pixs.length,
                Bitmap.Config.ARGB_8888);
        // 为了目视效果，需要反转色彩
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < n; j++) {
                if (pixs[i][j] != 0) {
                    bitmap.setPixel(j, i, 0xff000000);
                } else {
                    bitmap.setPixel(j, i, 0xffffffff);
                }
            }
        }
        try {
            if (fos != null) {
                // The grid is encoded twice: once to fos, which is then closed, and once into
                // memory for the returned bytes. PNG ignores the quality argument. If either step
                // throws, the method returns null.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.close();
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            picFlash = baos.toByteArray();
        } catch (Exception e) {
            A.e("Compressor-0", e);
        }
        return picFlash;
    }

    /**
     * 生成bmp文件
     *
     * @param pixs
     * @param path bmp文件路径
     */
    public static void writeBytesToBmp(byte[][] pixs, String path) {
        int m = pixs.length;
        int n = pixs[0].length;
        Bitmap bitmap = Bitmap.createBitmap(pixs[0].length, pixs.length,
                Bitmap.Config.ARGB_8888);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < n; j++) {
                int pos = w * i + j;
                // Colors here are the reverse of writeBytesToPng: clear cells become opaque black.
                if (pixs[i][j] == 0) {
                    pixels[pos] = 0xff000000;
                } else {
                    pixels[pos] = 0xff000000;
                    // For a set cell, the three ORs turn 0xff000000 into 0xffff0000, then
                    // 0xffffff00, then 0xffffffff, which is opaque white. The shifted terms add
                    // nothing because those bytes are still zero when they are read.
                    pixels[pos] |= (0xff << 16) | (pixels[pos] >> 16 & 0xff);// R
                    pixels[pos] |= (0xff << 8) | (pixels[pos] >> 8 & 0xff);// G
                    pixels[pos] |= 0xff | (pixels[pos] & 0xff);// B
                }
            }
        }

        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        try {
            BitmapUtils.saveAsBmp(bitmap, path);
        } catch (Exception e) {
            A.e("Compressor-0", e);
        }
    }


    /**
     * 将图片转换成二维数组
     *
     * @param srcbitmap
     * @return
     */
    public static byte[][] img2Byte(Bitmap srcbitmap) {
        int w = srcbitmap.getWidth();
        int h = srcbitmap.getHeight();
        byte[][] pix = new byte[h][w];
        int n = w, m = h, x = 0, y = 0;
        // y是高
        for (int y0 = 0; y0 < h; y0++) {
            // x是宽
            for (int x0 = 0; x0 < w; x0++) {
                int pixel = srcbitmap.getPixel(x0, y0);
                //白色和透明
                if (pixel == 0xffffffff || pixel == 0) {
                    //这里直接跳过，不处理
                    continue;
                } else {
                    // Marks only pixels that are neither opaque white nor fully zero. n, m, x and
                    // y then track the leftmost column, topmost row, rightmost column and
                    // bottommost row of marked pixels.
                    pix[y0][x0] = 1;
                }
                if (n > x0) {
                    n = x0;
                }
                if (m > y0) {
                    m = y0;
                }
                if (x < x0) {
                    x = x0;
                }
                if (y < y0) {
                    y = y0;
                }
            }
        }
        // 没有有效像素时，只保留一个空像素
        if (x < n || y < m) {
            // With no marked pixel, n=w, m=h and x=y=0 remain. This branch collapses the box to
            // the cell at 0,0, so the crop below is 1 by 1.
            n = x;
            m = y;
        }
        // 按有效像素的边界裁剪
        byte[][] pix2 = new byte[y - m + 1][x - n + 1];
        for (int y0 = 0; y0 < h; y0++) {
            for (int x0 = 0; x0 < w; x0++) {
                if (y0 >= m && x0 >= n && y0 <= y && x0 <= x) {
                    pix2[y0 - m][x0 - n] = pix[y0][x0];
                }
            }
        }
        // 提交压缩
        return sizeCompress(pix2);
    }

    /**
     * 将二维数组缩放到约MAX_PIX个像素
     *
     * @param pixs
     * @return
     */
    public static byte[][] sizeCompress(byte[][] pixs) {
        int n = pixs.length, m = pixs[0].length;
        double times = getNearestMulti(n, m, MAX_PIX);
        // Each side is scaled by times and then gets one more cell. A grid 320 wide and 160 high
        // gets times 0.5 and becomes 161 by 81. A grid 40 by 20 gets times 4 and also becomes 161
        // by 81, with its set cells 4 apart.
        int w = (int) (m * times) + 1;
        int h = (int) (n * times) + 1;
        byte[][] pix = new byte[h][w];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < m; j++) {
                if (pixs[i][j] == 1) {
                    // Each set cell moves to its floored scaled position. When shrinking, several
                    // cells can land on the same spot; when enlarging, the gaps between them stay
                    // zero.
                    int y0 = (int) (i * times);
                    int x0 = (int) (j * times);
                    if (y0 < h && x0 < w) {
                        pix[y0][x0] = 1;
                    }
                }
            }
        }
        return pix;
    }

    /**
     * 计算缩放倍数
     *
     * @param y        图片高
     * @param x        图片宽
     * @param lastsize 目标像素数
     * @return
     */
    public static double getNearestMulti(int y, int x, int lastsize) {
        // The factor is a square root because it applies to both sides: an area of 3200 against
        // 12800 gives a = 4 and a factor of 2.
        double a = (lastsize + 0.0) / (y * x);
        return ((Math.sqrt(a)));
    }
}
