/*
 * Binds the hint and scan-button text views of UIIdentityAuth and routes scan-button clicks to its
 * onClick through a debouncing listener. unbind clears both fields and the listener.
 */
package com.ng8.mobile.ui.tie.faceauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIIdentityAuth_ViewBinding<T extends UIIdentityAuth> implements Unbinder {
    protected T target;

    private View target2;

    @UiThread
    public UIIdentityAuth_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTvHintContent = Utils.findRequiredViewAsType(source, R.id.tv_identify_hint_content, "field 'mTvHintContent'", TextView.class);
        View view;
        // Throws, quoting this description, when the layout lacks the id, so the missing view
        // surfaces while binding.
        view = Utils.findRequiredView(source, R.id.tv_start_scan, "field 'mTVScan' and method 'onClick'");
        target.mTVScan = Utils.castView(view, R.id.tv_start_scan, "field 'mTVScan'", TextView.class);
        target2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTvHintContent = null;
        target.mTVScan = null;

        // Detaches the click listener so the view no longer calls into the activity after
        // unbinding.
        target2.setOnClickListener(null);
        target2 = null;

        this.target = null;
    }

}
