package com.ng8.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The root of the amount-entry screens: tells its listener when the soft keyboard opens
 * ({@link #KEYBOARD_STATE_SHOW}, the layout shrinks) or closes ({@link #KEYBOARD_STATE_HIDE}), and
 * its first size ({@link #KEYBOARD_STATE_INIT}).
 */
public class SoftKeyboardLinearLayout extends LinearLayout {

    /**
     * Negative values, kept apart from any size.
     */
    public static final int KEYBOARD_STATE_INIT = -1;
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    private IOnKeyboardStateChangedListener mListener;

    public SoftKeyboardLinearLayout(Context context) {
        super(context);
    }

    public SoftKeyboardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener == null) {
            return;
        }
        // The first size after layout comes with an old height of 0. It is reported as INIT, not
        // as the keyboard.
        if (oldh == 0) {
            mListener.onKeyboardStateChanged(KEYBOARD_STATE_INIT);
        } else if (h < oldh) {
            mListener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
        } else if (h > oldh) {
            mListener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
        }
    }

    public interface IOnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int state);
    }
}
