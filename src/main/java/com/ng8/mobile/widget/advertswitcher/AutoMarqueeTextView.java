/*
 * TextView that always reports itself focused and ignores focus changes. It estimates how many
 * characters fit across the screen from the screen width and text size, both read once in each
 * constructor. CountDownView uses that count to choose between plain and scrolling text formats.
 */
package com.ng8.mobile.widget.advertswitcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class AutoMarqueeTextView extends TextView {

    private int screenWidth;
    private float textSize;

    public AutoMarqueeTextView(Context context) {
        super(context);
        screenWidth = getScreenWidth();
        textSize = getTextSize();
        setFocusable(true);
    }

    public AutoMarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        screenWidth = getScreenWidth();
        textSize = getTextSize();
        setFocusable(true);
    }

    public AutoMarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = getScreenWidth();
        textSize = getTextSize();
        setFocusable(true);
    }

    private boolean isFocused = false;

    public void setFocused(boolean isFocused) {
        this.isFocused = isFocused;
    }

    /**
     * Example: screen 1080 px, density 3 so 15 dp is 45 px, text size 36 px gives (1080 - 45) / 36
     * = 28.75, truncated to 28. Text size is taken at construction, so later size changes are not
     * reflected.
     */
    public int getMaxTextCount() {
        return (int) ((screenWidth - dip2px(getContext(), 15)) / textSize);
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 15 dp
        // at density 2.75 is 41.25 + 0.5 = 41.75, which gives 41.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Focus changes are ignored, so neither focus loss nor gain alters the text's state.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {

    }

    /**
     * TextView runs a marquee only for a focused or selected view, so always returning true keeps
     * it scrolling without real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
