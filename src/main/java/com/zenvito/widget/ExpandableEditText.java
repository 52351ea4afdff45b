package com.zenvito.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The app's text field (search, amounts, card numbers): an edit text the screens set up themselves.
 */
public class ExpandableEditText extends AppCompatEditText {

    /**
     * Adds no behaviour of its own; the constructors let it be inflated from layouts with or
     * without a style.
     */
    public ExpandableEditText(Context context) {
        super(context);
    }

    public ExpandableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
