/*
 * A LinearLayout that keeps every touch from reaching its children, so the group as a whole
 * handles them.
 */
package com.zenvito.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 屏蔽子控件点击事件
 */
public class ShieldChildrenLinearLayout extends LinearLayout {

    public ShieldChildrenLinearLayout(Context context) {
        super(context);
    }

    public ShieldChildrenLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShieldChildrenLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends each gesture to this layout's own onTouchEvent, starting with the
        // down event, so children never receive it.
        return true;
    }
}
