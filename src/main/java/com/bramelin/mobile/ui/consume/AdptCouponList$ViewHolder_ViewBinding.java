/*
 * Looks up the three views a coupon row needs in its inflated layout and stores them on the row's
 * holder, then clears them on unbind. Unbind works once per binding: it nulls its own target
 * reference first, so a second call throws instead of touching the holder again.
 */
package com.bramelin.mobile.ui.consume;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class AdptCouponList$ViewHolder_ViewBinding implements Unbinder {

    private AdptCouponList.ViewHolder target;

    @UiThread
    public AdptCouponList$ViewHolder_ViewBinding(AdptCouponList.ViewHolder target, View source) {
        this.target = target;

        // Each lookup carries the field name for its error message, so a missing id in the row
        // layout is reported against that field; the AsType variant also casts to the given widget
        // class.
        target.mRlRoot = Utils.findRequiredView(source, R.id.rl_item_root, "field 'mRlRoot'");
        target.mRbStatus = Utils.findRequiredViewAsType(source, R.id.rb_coupon_status, "field 'mRbStatus'", RadioButton.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    }

    @CallSuper @Override public void unbind() {
        AdptCouponList.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlRoot = null;
        target.mRbStatus = null;
        target.mTvName = null;
    }
}
