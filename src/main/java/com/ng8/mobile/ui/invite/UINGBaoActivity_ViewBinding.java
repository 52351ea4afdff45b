/*
 * Binds an activity's web view and progress bar from a given root view into the activity's fields,
 * and sends clicks on the header's left button to the activity's onClick through a debouncing
 * listener. unbind reverses this by nulling both fields, detaching the listener and clearing the
 * target, so it can run only once.
 */
package com.ng8.mobile.ui.invite;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UINGBaoActivity_ViewBinding<T extends UINGBaoActivity> implements Unbinder {
    protected T target;

    private View clickView;

    @UiThread
    public UINGBaoActivity_ViewBinding(final T target, View view) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(view, R.id.ui_wv_instruction, "field 'mWebView'", WebView.class);
        target.mProgress = Utils.findRequiredViewAsType(view, R.id.wv_main_progressbar, "field 'mProgress'", ProgressBar.class);
        clickView = Utils.findRequiredView(view, R.id.tv_header_left_btn, "method 'onClick'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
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
        // The target reference is cleared as the last step of unbind, so a null here means unbind
        // has already run, not that no activity was bound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWebView = null;
        target.mProgress = null;

        clickView.setOnClickListener(null);
        clickView = null;

        this.target = null;
    }
}
