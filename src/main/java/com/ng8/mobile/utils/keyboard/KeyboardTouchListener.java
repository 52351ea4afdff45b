/*
 * A touch listener for an input field. When a finger lifts over an EditText, it opens the
 * KeyboardUtil keyboard of the stored type with the stored scroll position. It returns false, so
 * the field still handles the touch itself and gains focus as usual.
 */
package com.ng8.mobile.utils.keyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/** Opens the in-app {@link KeyboardUtil} keyboard of the given type when its field is touched. */
public class KeyboardTouchListener implements View.OnTouchListener {

    private final KeyboardUtil mKeyboardUtil;
    private final int mKeyboardType;
    /**
     * Passed on unchanged. A negative value makes KeyboardUtil scroll to the field's own top.
     */
    private final int mScrollTo;

    public KeyboardTouchListener(KeyboardUtil keyboardUtil, int keyboardType, int scrollTo) {
        mKeyboardUtil = keyboardUtil;
        mKeyboardType = keyboardType;
        mScrollTo = scrollTo;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Reacting only to ACTION_UP opens the keyboard once per tap. Touches on views that are
        // not EditText are ignored.
        if (event.getAction() == MotionEvent.ACTION_UP && v instanceof EditText) {
            mKeyboardUtil.showKeyboardLayout((EditText) v, mKeyboardType, mScrollTo);
        }
        return false;
    }
}
