package com.fenlazo.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenlazo.sdk.Fenlazo;

/**
 * The frame a page's content is wrapped in, so that the page's first draw is reported
 * ({@link Fenlazo#onPageDrawEnd(int)} with the page's hash code) and its start-up time measured.
 */
public class FenlazoSpeedFrameLayout extends FrameLayout {

    private final Object page;
    /**
     * Set on the first draw, so each frame reports once.
     */
    private boolean drawn;

    private FenlazoSpeedFrameLayout(Context context, Object page) {
        super(context);
        this.page = page;
    }

    public static View wrap(Object page, View content) {
        FenlazoSpeedFrameLayout frame = new FenlazoSpeedFrameLayout(content.getContext(), page);
        frame.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    public static View wrap(Context context, Object page, int layoutResId) {
        FenlazoSpeedFrameLayout frame = new FenlazoSpeedFrameLayout(context, page);
        // attachToRoot is true, so the inflated layout becomes a child of the frame.
        LayoutInflater.from(context).inflate(layoutResId, frame, true);
        return frame;
    }

    /**
     * Children draw first, so the report follows the content's first draw.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!drawn) {
            drawn = true;
            // page must not be null, or hashCode throws on the first draw.
            Fenlazo.onPageDrawEnd(page.hashCode());
        }
    }
}
