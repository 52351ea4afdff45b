package com.ng8.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ng8.mobile.model.CheckKeyboardView;

/**
 * The pay-password keyboard of the popups' layouts (layout_popup_*_bottom); it is the grid keyboard
 * {@link CheckKeyboardView} under the name those layouts give it.
 */
public class GridKeyboardView extends CheckKeyboardView {

    public GridKeyboardView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor.
     */
    public GridKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
