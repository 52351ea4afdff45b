/*
 * Binds the coupon screen's views into the fields of a UIDiscountCoupon and routes clicks on the
 * left header button to its onClick. unbind later undoes both steps. The constructor has to run
 * once the target's views exist, because each lookup is for a required view.
 */
package com.bramelin.mobile.ui.discount;

import com.ng8.mobile.ui.discount.UIDiscountCoupon;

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

import com.bramelin.mobile.R;

public class UIDiscountCoupon_ViewBinding implements Unbinder {
  private UIDiscountCoupon target;

  /**
   * Kept so unbind can detach the click listener, because no field of the target refers to this
   * button.
   */
  private View mTvHeaderLeftBtn;

  @UiThread
  public UIDiscountCoupon_ViewBinding(UIDiscountCoupon target) {
    // Looks views up from the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIDiscountCoupon_ViewBinding(final UIDiscountCoupon target, View source) {
    this.target = target;

    target.mVpDataList = Utils.findRequiredViewAsType(source, R.id.vp_data_list, "field 'mVpDataList'", ViewPager.class);
    target.mRgTab = Utils.findRequiredViewAsType(source, R.id.rg_discount_type, "field 'mRgTab'", RadioGroup.class);
    target.mRbCanUse = Utils.findRequiredViewAsType(source, R.id.rb_can_use, "field 'mRbCanUse'", RadioButton.class);
    target.mRbCannot = Utils.findRequiredViewAsType(source, R.id.rb_cannot_use, "field 'mRbCannot'", RadioButton.class);
    target.mRbOvertime = Utils.findRequiredViewAsType(source, R.id.rb_overtime, "field 'mRbOvertime'", RadioButton.class);
    target.mIvKnow = Utils.findRequiredViewAsType(source, R.id.iv_header_right_btn, "field 'mIvKnow'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    mTvHeaderLeftBtn = view;
    // The debouncing listener passes the clicked view on to target.onClick.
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
    UIDiscountCoupon target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpDataList = null;
    target.mRgTab = null;
    target.mRbCanUse = null;
    target.mRbCannot = null;
    target.mRbOvertime = null;
    target.mIvKnow = null;

    // Removing the listener drops the anonymous class that holds a reference to the target.
    mTvHeaderLeftBtn.setOnClickListener(null);
    mTvHeaderLeftBtn = null;
  }
}
