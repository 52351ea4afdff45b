/*
 * Binds CouponFragment's views from its inflated layout. The constructor looks up the arrow, tip
 * and count views, and a missing required view throws. It routes rl_root clicks through a
 * DebouncingOnClickListener to onClick, which drops rapid repeat taps. unbind reverses this
 * exactly once.
 */
package com.bramelin.mobile.ui.consume.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class CouponFragment_ViewBinding implements Unbinder {
  private CouponFragment target;

  /**
   * Keeps the rl_root view so unbind can detach its click listener.
   */
  private View view2131297618;

  @UiThread
  public CouponFragment_ViewBinding(final CouponFragment target, View source) {
    this.target = target;

    View view;
    target.mIvArrow = Utils.findRequiredView(source, R.id.iv_arrow, "field 'mIvArrow'");
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_coupon_tips, "field 'mTvTips'", TextView.class);
    target.mTvCouponCount = Utils.findRequiredViewAsType(source, R.id.tv_can_use_count, "field 'mTvCouponCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_root, "method 'onClick'");
    view2131297618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvArrow = null;
    target.mTvTips = null;
    target.mTvCouponCount = null;

    view2131297618.setOnClickListener(null);
    view2131297618 = null;
  }
}
