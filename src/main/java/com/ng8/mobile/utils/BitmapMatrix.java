/*
 * Converts Android bitmaps to 0/1 byte matrices and writes matrices back out as images. toMatrix
 * crops a bitmap to its marked pixels and hands the crop to scaleMatrix, which uses scaleFactor to
 * resize it toward TARGET_AREA cells; the methods share no state.
 */
package com.ng8.mobile.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zenvito.base.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

public class BitmapMatrix {
    public static final int TARGET_AREA = 12800;

    /**
     * Needs at least one row, and row 0's length serves as the width of every row. Nonzero cells
     * become black. A given stream is written to and closed. The returned PNG bytes are encoded
     * again into memory, and any exception is logged and gives null.
     */
    public static byte[] encodePng(byte[][] matrix, FileOutputStream fileOutputStream) {
        int h = matrix.length;
        int w = matrix[0].length;
        //  获取bitmap
        Bitmap bitmap = Bitmap.createBitmap(matrix[0].length, matrix.length, Bitmap.Config.ARGB_8888);

        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                if (matrix[i][j] != 0) {
                    bitmap.setPixel(j, i, Color.BLACK);
                } else {
                    bitmap.setPixel(j, i, Color.WHITE);
                }
            }
        }

        try {
            if (fileOutputStream != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                fileOutputStream.close();
            }

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            AppLog.logVerboseWithThrowable("Compressor-0", e);
            return null;
        }
    }

    /**
     * Zero cells become opaque black and nonzero cells white, the reverse of encodePng. Pixels are
     * packed as ARGB ints at index y*width+x, and a failed save is only logged.
     */
    public static void savePng(byte[][] matrix, String path) {
        int h = matrix.length;
        int w = matrix[0].length;
        //  获取bitmap
        Bitmap bitmap = Bitmap.createBitmap(matrix[0].length, matrix.length, Bitmap.Config.ARGB_8888);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int A = 0xFF;
                int R = 0xFF;
                int G = 0xFF;
                int B = 0xFF;

                int index = y * width + x;
                if (matrix[y][x] == 0) {//黑色
                    R = 0x00;
                    G = 0x00;
                    B = 0x00;
                }

                pixels[index] = A << 24 | R << 16 | G << 8 | B;
            }
        }

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        try {
            BitmapUtils.saveAsBmp(bitmap, path);
        } catch (Exception e) {
            AppLog.logVerboseWithThrowable("Compressor-0", e);
        }
    }

    public static byte[][] toMatrix(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        byte[][] valueArr = new byte[height][width];
        int c1, r1, c2, r2;
        c1 = width;
        r1 = height;
        c2 = r2 = 0;
        //  去除空行 空列
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int color = bitmap.getPixel(col, row);
                // Any pixel other than exactly opaque white or fully transparent counts as marked,
                // and c1/r1/c2/r2 track the outermost marked column and row.
                if (color != Color.WHITE && color != Color.TRANSPARENT) {
                    valueArr[row][col] = 1;
                    if (c1 > col) c1 = col;
                    if (r1 > row) r1 = row;
                    if (c2 < col) c2 = col;
                    if (r2 < row) r2 = row;
                }
            }
        }
        // 没有有效像素时，只保留一个空像素
        if (c2 < c1 || r2 < r1) {
            // With nothing marked the bounds stay at c1=width, r1=height, c2=r2=0, so collapsing
            // them gives a 1x1 matrix holding 0.
            c1 = c2;
            r1 = r2;
        }

        // Bounds are inclusive: marked columns 3 to 7 give width 5.
        byte[][] newArr = new byte[r2 - r1 + 1][c2 - c1 + 1];

        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                if (row >= r1 && col >= c1 && row <= r2 && col <= c2) {
                    newArr[row - r1][col - c1] = valueArr[row][col];
                }
            }
        }

        return scaleMatrix(newArr);
    }

    /**
     * Each marked cell is copied to the single cell (int)(row*r), (int)(col*r), so for r > 1 the
     * marks spread apart with gaps. Example: a 10x20 crop gives r = sqrt(12800/200) = 8, an 81x161
     * result, and (9,19) lands at (72,152).
     */
    public static byte[][] scaleMatrix(byte[][] valueArr) {
        int rows = valueArr.length;
        int cols = valueArr[0].length;
        double r = scaleFactor(rows, cols, TARGET_AREA);
        int newRows = (int) (rows * r) + 1;
        int newCols = (int) (cols * r) + 1;
        byte[][] newArr = new byte[newRows][newCols];

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                if (valueArr[row][col] == 1) {
                    int newRow = (int) (row * r);
                    int newCol = (int) (col * r);
                    if (newRow < newRows && newCol < newCols) {
                        newArr[newRow][newCol] = 1;
                    }
                }
            }
        }
        return newArr;
    }

    public static double scaleFactor(int rows, int cols, int area) {
        double r = (double) area + 0.0D;
        // rows*cols is multiplied as int before the conversion.
        double a = (double) (rows * cols);
        double nr = Math.sqrt(r / a);
        return nr;
    }
}
