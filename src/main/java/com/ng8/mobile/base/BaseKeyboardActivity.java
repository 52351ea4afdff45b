package com.ng8.mobile.base;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenvito.base.BaseActivity;
import com.zenvito.mvp.presenter.BasePresenter;

/**
 * A screen with text fields: a touch outside the fields it names hides the soft keyboard.
 */
public abstract class BaseKeyboardActivity<T extends BasePresenter> extends BaseActivity<T> {

    /** The ids of the fields that keep the keyboard up while touched. */
    public abstract int[] hideSoftByEditViewIds();

    /** Further views (buttons, toggles beside the fields) whose touch leaves the keyboard up. */
    public View[] filterViewByIds() {
        // Null means there are no further views.
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a gesture is tested, so a drag that starts inside a field keeps the
        // keyboard up.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !isTouchInFields(ev)) {
            View focus = getCurrentFocus();
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // The touch always goes on to the views, whether or not the keyboard was hidden.
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchInFields(MotionEvent ev) {
        int[] ids = hideSoftByEditViewIds();
        if (ids == null) {
            // With no field ids, the extra views are not tested either, and every touch counts as
            // outside.
            return false;
        }
        Rect rect = new Rect();
        for (int id : ids) {
            if (isTouchIn(findViewById(id), ev, rect)) {
                return true;
            }
        }
        View[] views = filterViewByIds();
        if (views != null) {
            for (View view : views) {
                if (isTouchIn(view, ev, rect)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isTouchIn(View view, MotionEvent ev, Rect rect) {
        // Views that are hidden or scrolled fully out of sight never match. The raw touch point is
        // compared with the view's visible rectangle.
        return view != null && view.isShown() && view.getGlobalVisibleRect(rect)
                && rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }
}
