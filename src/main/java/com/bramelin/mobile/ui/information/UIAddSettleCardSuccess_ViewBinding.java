/*
 * Binds UIAddSettleCardSuccess's fields to views by id and routes taps on the bind-device view to
 * its onClick; unbind reverses this.
 */
package com.bramelin.mobile.ui.information;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.widget.HookView;
import com.bramelin.mobile.R;

public class UIAddSettleCardSuccess_ViewBinding implements Unbinder {
    private UIAddSettleCardSuccess target;
    private View view2131297868;

    @UiThread
    public UIAddSettleCardSuccess_ViewBinding(UIAddSettleCardSuccess target) {
        // With no explicit root, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UIAddSettleCardSuccess_ViewBinding(final UIAddSettleCardSuccess target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error naming the field when the id is absent from the
        // layout.
        target.mTvLeft = Utils.findRequiredView(source, R.id.tv_header_left_btn, "field 'mTvLeft'");
        target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeader'", TextView.class);
        target.mViewLine = Utils.findRequiredView(source, R.id.v_header_line, "field 'mViewLine'");
        view = Utils.findRequiredView(source, R.id.tv_bind_device, "field 'mTvBind' and method 'onClick'");
        target.mTvBind = view;
        // Kept so unbind can detach the click listener.
        view2131297868 = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // opens the device list once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick (p0);
            }
        });
        target.mHvComplete = Utils.findRequiredViewAsType(source, R.id.hv_complete, "field 'mHvComplete'", HookView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UIAddSettleCardSuccess target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvLeft = null;
        target.mTvHeader = null;
        target.mViewLine = null;
        target.mTvBind = null;
        target.mHvComplete = null;

        // Detaching the listener stops taps from reaching an activity whose fields are already
        // null.
        view2131297868.setOnClickListener(null);
        view2131297868 = null;
    }
}
