/*
 * Binds the fragment's mTradeTypeRoot field to the LinearLayout with id ll_trade_type_root in the
 * inflated view, failing if it is missing. unbind nulls that field and the target, and a second
 * call throws. There are no click listeners.
 */
package com.ng8.mobile.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UITradeTypeFragment_ViewBinding<T extends UITradeTypeFragment> implements Unbinder {
    protected T target;

    @UiThread
    public UITradeTypeFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mTradeTypeRoot = Utils.findRequiredViewAsType(source, R.id.ll_trade_type_root, "field 'mTradeTypeRoot'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the field keeps the fragment from holding the view after unbinding.
        target.mTradeTypeRoot = null;

        this.target = null;
    }
}
