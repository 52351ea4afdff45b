/*
 * Binds three views of a UIADWebShow screen into its fields and routes clicks on the header's left
 * button to its onClick, in ButterKnife's generated form; unbind reverses each step and may run
 * only once per binding.
 */
package com.bramelin.mobile.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIADWebShow_ViewBinding implements Unbinder {

    private UIADWebShow target;
    private View headerLeftBtnView;

    @UiThread
    public UIADWebShow_ViewBinding(UIADWebShow activity) {
        // Uses the window's decor view as the lookup root, so every id is searched across the
        // activity's whole layout.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public UIADWebShow_ViewBinding(final UIADWebShow target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.ui_wv_001, "field 'webView'",
                WebView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTitle'",
                TextView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.wv_main_progressbar, "field 'progressbar'"
                , ProgressBar.class);
        View view;
        // Keeps the button in a field so unbind can detach its listener later; a missing id makes
        // findRequiredView throw rather than return null.
        headerLeftBtnView = view = Utils.findRequiredView(source, R.id.tv_header_left_btn,
                "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UIADWebShow target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes any second call to unbind hit the throw above.
        this.target = null;

        target.webView = null;
        target.mTitle = null;
        target.progressbar = null;

        headerLeftBtnView.setOnClickListener(null);
        headerLeftBtnView = null;
    }
}
