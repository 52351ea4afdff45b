/*
 * Binds the views of a UIDiscountCoupon screen into its fields and sends clicks on the left header
 * button to the screen's onClick. unbind undoes all of it. Every lookup is required, so the
 * constructor fails if the layout lacks any listed id. unbind may run only once after
 * construction.
 */
package com.ng8.mobile.ui.discount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIDiscountCoupon_ViewBinding<T extends UIDiscountCoupon> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the click listener; this view is never stored on the target.
     */
    private View headerLeftButton;

    @UiThread
    public UIDiscountCoupon_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field when the id is absent or the
        // view has a different type.
        target.mVpDataList = Utils.findRequiredViewAsType(source, R.id.vp_data_list, "field 'mVpDataList'", ViewPager.class);
        target.mRgTab = Utils.findRequiredViewAsType(source, R.id.rg_discount_type, "field 'mRgTab'", RadioGroup.class);
        target.mRbCanUse = Utils.findRequiredViewAsType(source, R.id.rb_can_use, "field 'mRbCanUse'", RadioButton.class);
        target.mRbCannot = Utils.findRequiredViewAsType(source, R.id.rb_cannot_use, "field 'mRbCannot'", RadioButton.class);
        target.mRbOvertime = Utils.findRequiredViewAsType(source, R.id.rb_overtime, "field 'mRbOvertime'", RadioButton.class);
        target.mIvKnow = Utils.findRequiredViewAsType(source, R.id.iv_header_right_btn, "field 'mIvKnow'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
        headerLeftButton = view;
        // The debouncing listener drops rapid repeat taps before forwarding the click to
        // target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mVpDataList = null;
        target.mRgTab = null;
        target.mRbCanUse = null;
        target.mRbCannot = null;
        target.mRbOvertime = null;
        target.mIvKnow = null;

        // Detaching the listener also drops the anonymous listener's reference to target.
        headerLeftButton.setOnClickListener(null);
        headerLeftButton = null;

        this.target = null;
    }
}
