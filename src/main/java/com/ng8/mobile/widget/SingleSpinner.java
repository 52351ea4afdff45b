/*
 * Wraps a single picker created in code, full width and its own height, and hands it out through
 * getChooser so callers set its data and listener directly.
 */
package com.ng8.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One {@link ScrollerObjectPicker} of the single-choice pop-up (dialog_single_choose), as
 * {@link DoubleSpinner} holds two.
 */
public class SingleSpinner extends LinearLayout {

    private ScrollerObjectPicker mPicker;

    public SingleSpinner(Context context) {
        this(context, null);
    }

    public SingleSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPicker = new ScrollerObjectPicker(context);
        addView(mPicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns the same picker on every call; it exists from construction on.
     */
    public ScrollerObjectPicker getChooser() {
        return mPicker;
    }
}
