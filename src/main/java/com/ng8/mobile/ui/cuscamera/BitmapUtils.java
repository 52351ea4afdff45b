package com.ng8.mobile.ui.cuscamera;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns a photo taken by the ID-card camera by the given degrees before it is saved.
 */
public class BitmapUtils {

    /**
     * Rotates only, with no scaling. Any multiple of 360, including 0 and negative ones, returns
     * the input bitmap itself.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int degrees) {
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
