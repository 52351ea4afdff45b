/*
 * Binds the five views of UISelectCoupon into its fields and clears them on unbind. Unlike the
 * discount list binding it attaches no listeners, because the activity wires its own. Every lookup
 * is required, so a layout missing any of these ids fails in the constructor.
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
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UISelectCoupon_ViewBinding<T extends UISelectCoupon> implements Unbinder {
    protected T target;

    @UiThread
    public UISelectCoupon_ViewBinding(T target, View source) {
        this.target = target;

        target.mRbCanUse = Utils.findRequiredViewAsType(source, R.id.rb_can_use, "field 'mRbCanUse'", RadioButton.class);
        target.mRbCannot = Utils.findRequiredViewAsType(source, R.id.rb_cannot_use, "field 'mRbCannot'", RadioButton.class);
        target.mVpDataList = Utils.findRequiredViewAsType(source, R.id.vp_data_list, "field 'mVpDataList'", ViewPager.class);
        target.mRgTab = Utils.findRequiredViewAsType(source, R.id.rg_discount_type, "field 'mRgTab'", RadioGroup.class);
        target.mIvKnow = Utils.findRequiredViewAsType(source, R.id.iv_header_right_btn, "field 'mIvKnow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because the first call clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRbCanUse = null;
        target.mRbCannot = null;
        target.mVpDataList = null;
        target.mRgTab = null;
        target.mIvKnow = null;

        this.target = null;
    }
}
