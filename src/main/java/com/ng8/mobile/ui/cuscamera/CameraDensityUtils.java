package com.ng8.mobile.ui.cuscamera;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen measures for the ID-card camera: the screen size, its height-to-width rate (the preview
 * size is chosen to match it) and dp to pixels.
 */
public class CameraDensityUtils {

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static float getPreviewRate(Context context) {
        Point p = getScreenSize(context);
        // A zero width returns 0 instead of dividing by zero. For 1080×1920, the rate is about
        // 1.778.
        return p.x == 0 ? 0 : (float) p.y / p.x;
    }

    public static int dpToPx(Context context, int dp) {
        // applyDimension gives a float, and the cast truncates it, so 1.5 px becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
