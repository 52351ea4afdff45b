/*
 * Binds the invite screen's web view, header layout and progress bar into the activity's fields
 * and routes taps on the header's left button to its onClick. The constructor does all lookups up
 * front, and unbind later clears every reference it set, so the pair runs once per binding.
 */
package com.ng8.mobile.ui.invite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIInviteActivity_ViewBinding<T extends UIInviteActivity> implements Unbinder {
    protected T target;

    private View leftButton;

    @UiThread
    public UIInviteActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.ui_wv_instruction, "field 'mWebView'", WebView.class);
        target.mHeaderRoot = Utils.findRequiredViewAsType(source, R.id.rl_header_root, "field 'mHeaderRoot'", RelativeLayout.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.wv_main_progressbar, "field 'mProgress'", ProgressBar.class);
        // Kept in a field, unlike the views above, so unbind can detach the listener it installs.
        leftButton = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
        // Butterknife's debouncing listener drops rapid repeat taps before forwarding to
        // target.onClick.
        leftButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here, because the first one nulls target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWebView = null;
        target.mHeaderRoot = null;
        target.mProgress = null;

        // Removing the listener stops the anonymous class, which captures target, from keeping the
        // activity reachable through the view.
        leftButton.setOnClickListener(null);
        leftButton = null;

        this.target = null;
    }
}
