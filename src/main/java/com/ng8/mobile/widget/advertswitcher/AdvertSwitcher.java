/*
 * Rebuilds its child views from the adapter on each start call, one view per item, then lets
 * ViewFlipper cycle through them. Both start methods go through fill, which first stops any
 * running cycle and clears the old children, so calling start again replaces the rows rather than
 * appending to them.
 */
package com.ng8.mobile.widget.advertswitcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * The news line of the consume screens: shows the rows of an {@link IAdvertAdapter}, sliding from
 * one to the next every few seconds ({@link #start}) or showing the first one still
 * ({@link #startNoScroll}).
 */
public class AdvertSwitcher extends ViewFlipper {

    private IAdvertAdapter mAdapter;

    public AdvertSwitcher(Context context) {
        this(context, null);
    }

    public AdvertSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each row stays 3000 ms. The 500 ms slides below move the new row up from one own height
        // below and push the old row up out of view.
        setFlipInterval(3000);
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setAdapter(IAdvertAdapter adapter) {
        mAdapter = adapter;
    }

    public void start() {
        fill(mAdapter == null ? 0 : mAdapter.getCount());
        // With zero or one row there is nothing to cycle, so flipping stays off.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void startNoScroll() {
        // Math.min caps the count at one: 5 items give a single still row, and 0 items give none.
        fill(mAdapter == null ? 0 : Math.min(1, mAdapter.getCount()));
    }

    @SuppressWarnings("unchecked")
    private void fill(int count) {
        stopFlipping();
        removeAllViews();
        // Each item gets a fresh view from makeView. A null adapter always comes with a count of
        // 0, so the loop never reaches it.
        for (int i = 0; i < count; i++) {
            View view = mAdapter.makeView();
            mAdapter.bindView(view, mAdapter.getItem(i));
            addView(view);
        }
    }

    /** Stops the sliding and the rows' countdowns. */
    public void destory() {
        stopFlipping();
        // With no adapter set, only the flipping is stopped.
        if (mAdapter != null) {
            mAdapter.desroty();
        }
    }
}
