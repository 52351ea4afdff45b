/*
 * Compound layout that inflates a pair of ScrollerObjectPicker views, a parent picker and a sub
 * picker, and hands them to callers for setup.
 */
package com.ng8.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ng8.mobile.R;

public class DoubleSpinner extends LinearLayout {
    private ScrollerObjectPicker mParentPicker;
    private ScrollerObjectPicker mSubPicker;

    public DoubleSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleSpinner(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are inflated only here, which runs after XML inflation, so both getters
        // return null until then.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_object_picker2, this);
        mParentPicker = (ScrollerObjectPicker) findViewById(R.id.object_picker);
        mSubPicker = (ScrollerObjectPicker) findViewById(R.id.sub_object_picker);
    }

    public ScrollerObjectPicker getParentPicker() {
        return mParentPicker;
    }

    public ScrollerObjectPicker getSubPicker() {
        return mSubPicker;
    }
}
