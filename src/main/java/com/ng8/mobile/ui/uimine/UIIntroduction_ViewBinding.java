/*
 * Binds UIIntroduction's header button and WebView from an inflated view and undoes this on
 * unbind. The constructor fails at once if a required id is missing, and wraps the button's clicks
 * in a debouncing listener that forwards to target.onClick. unbind clears both fields, the
 * listener and the target, so a second call throws IllegalStateException.
 */
package com.ng8.mobile.ui.uimine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIIntroduction_ViewBinding<T extends UIIntroduction> implements Unbinder {
    protected T target;

    private View viewHeaderLeftBtn;

    @UiThread
    public UIIntroduction_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "field 'mHeaderLeftBtn' and method 'onClick'");
        target.mHeaderLeftBtn = Utils.castView(view, R.id.tv_header_left_btn, "field 'mHeaderLeftBtn'", TextView.class);
        // Kept only so unbind can detach the click listener.
        viewHeaderLeftBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.ui_wv_instruction, "field 'mWebView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mHeaderLeftBtn = null;
        target.mWebView = null;

        viewHeaderLeftBtn.setOnClickListener(null);
        viewHeaderLeftBtn = null;

        this.target = null;
    }
}
