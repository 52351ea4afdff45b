/*
 * Connects UIRiskSubmit's annotated view fields to views found under a root view and routes taps
 * on the submit and back buttons to its onClick, then undoes all of that in unbind. Each required
 * lookup throws when its view id is missing, with the quoted text naming the field or method
 * involved. Clicks go through DebouncingOnClickListener, which drops rapid repeat taps. The two
 * stored view fields exist only so unbind can remove their listeners.
 */
package com.bramelin.mobile.ui.tradeauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIRiskSubmit_ViewBinding implements Unbinder {
    private UIRiskSubmit target;

    private View view2131298247;
    private View view2131298046;

    @UiThread
    public UIRiskSubmit_ViewBinding(UIRiskSubmit target) {
        // Uses the activity window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UIRiskSubmit_ViewBinding(final UIRiskSubmit target, View source) {
        this.target = target;

        View view;
        target.mRvImages = Utils.findRequiredViewAsType(source, R.id.rv_image_container, "field 'mRvImages'", RecyclerView.class);
        target.mVLine = Utils.findRequiredView(source, R.id.v_header_line, "field 'mVLine'");
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeader'", TextView.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.label, "field 'mTvTips'", TextView.class);
        // One lookup both fills mTvSubmit and receives the click listener.
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onClick'");
        target.mTvSubmit = view;
        view2131298247 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
        view2131298046 = view;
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
        UIRiskSubmit target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvImages = null;
        target.mVLine = null;
        target.mTvContent = null;
        target.mTvHeader = null;
        target.mTvTips = null;
        target.mTvSubmit = null;

        // Removing the listeners drops the references they hold to the activity.
        view2131298247.setOnClickListener(null);
        view2131298247 = null;
        view2131298046.setOnClickListener(null);
        view2131298046 = null;
    }
}
