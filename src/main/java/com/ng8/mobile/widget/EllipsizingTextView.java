/*
 * Remembers the full text given to setText and, after each layout that shows more lines than the
 * set maximum, replaces the shown text with one ellipsized copy of the full text sized to fit.
 * mCutting marks that internal setText so that the cut copy never replaces the remembered full
 * text.
 */
package com.ng8.mobile.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text cut to its maximum lines with "…", leaving {@link #setEndSpacing} pixels free at the end of
 * the last line (for the notice's "see more").
 */
public class EllipsizingTextView extends TextView {

    /**
     * Integer.MAX_VALUE means no limit was set, in which case onLayout never cuts.
     */
    private int mMaxLines;
    private boolean mMaxLinesSet;
    private int mEndSpacing;
    private CharSequence mFullText;
    private boolean mCutting;

    public EllipsizingTextView(Context context) {
        super(context);
        // These fields have no initializers, so a value stored by the super constructor through
        // the overridden setMaxLines or setText survives; defaults are filled in only when the
        // super constructor set nothing.
        if (!mMaxLinesSet) mMaxLines = Integer.MAX_VALUE;
        if (mFullText == null) mFullText = "";
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!mMaxLinesSet) mMaxLines = Integer.MAX_VALUE;
        if (mFullText == null) mFullText = "";
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        mMaxLines = maxLines;
        mMaxLinesSet = true;
    }

    public void setEndSpacing(int endSpacing) {
        mEndSpacing = endSpacing;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!mCutting) {
            // A null text is remembered as "", so ellipsize always receives a non-null text.
            mFullText = text == null ? "" : text;
        }
        super.setText(text, type);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Skips when the view has no content width yet, no limit is set, there is no layout, or
        // the text already fits within the maximum lines.
        if (width <= 0 || mMaxLines == Integer.MAX_VALUE || getLayout() == null || getLayout().getLineCount() <= mMaxLines) {
            return;
        }
        // The whole text is measured as one run of width times lines, minus the end spacing, e.g.
        // 300 px, 2 lines and 60 px of spacing give 540 px.
        float avail = (float) width * mMaxLines - mEndSpacing;
        CharSequence cut = TextUtils.ellipsize(mFullText, getPaint(), avail, TextUtils.TruncateAt.END);
        // setText triggers another layout, and this comparison stops the loop once the cut text is
        // already shown.
        if (!TextUtils.equals(cut, getText())) {
            mCutting = true;
            setText(cut);
            mCutting = false;
        }
    }
}
