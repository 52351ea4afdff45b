/*
 * Binds the coupon picker's tab buttons, pager, radio group and header icon into the fields of a
 * UISelectCoupon, and unbind nulls them again. It registers no listeners, so unbind only clears
 * fields.
 */
package com.bramelin.mobile.ui.discount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UISelectCoupon_ViewBinding implements Unbinder {
  private UISelectCoupon target;

  @UiThread
  public UISelectCoupon_ViewBinding(UISelectCoupon target) {
    // Looks views up from the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UISelectCoupon_ViewBinding(UISelectCoupon target, View source) {
    this.target = target;

    // Each view is required; a missing id or a wrong view type makes the binding fail right here
    // instead of later.
    target.mRbCanUse = Utils.findRequiredViewAsType(source, R.id.rb_can_use, "field 'mRbCanUse'", RadioButton.class);
    target.mRbCannot = Utils.findRequiredViewAsType(source, R.id.rb_cannot_use, "field 'mRbCannot'", RadioButton.class);
    target.mVpDataList = Utils.findRequiredViewAsType(source, R.id.vp_data_list, "field 'mVpDataList'", ViewPager.class);
    target.mRgTab = Utils.findRequiredViewAsType(source, R.id.rg_discount_type, "field 'mRgTab'", RadioGroup.class);
    target.mIvKnow = Utils.findRequiredViewAsType(source, R.id.iv_header_right_btn, "field 'mIvKnow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UISelectCoupon target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRbCanUse = null;
    target.mRbCannot = null;
    target.mVpDataList = null;
    target.mRgTab = null;
    target.mIvKnow = null;
  }
}
