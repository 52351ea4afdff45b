/*
 * Finds the coupon row's views inside an item view, stores them on an
 * AdptUnUseCouponList.ViewHolder, and clears them again when asked. The constructor must run on
 * the UI thread. The first six lookups are required and fail if their id is missing. The last
 * three are optional and leave the field null, so one holder type fits both row layouts. unbind
 * nulls every field and then the target.
 */
package com.ng8.mobile.ui.consume;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class AdptUnUseCouponList$ViewHolder_ViewBinding<T extends AdptUnUseCouponList.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdptUnUseCouponList$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mRlRoot = Utils.findRequiredView(source, R.id.rl_item_root, "field 'mRlRoot'");
    target.mRbCouponstatus = Utils.findRequiredViewAsType(source, R.id.rb_coupon_status, "field 'mRbCouponstatus'", RadioButton.class);
    target.mCouponAmount = Utils.findRequiredViewAsType(source, R.id.coupon_amount, "field 'mCouponAmount'", TextView.class);
    target.mCouponCondition = Utils.findRequiredViewAsType(source, R.id.coupon_condition, "field 'mCouponCondition'", TextView.class);
    target.mCouponKind = Utils.findRequiredViewAsType(source, R.id.coupon_kind, "field 'mCouponKind'", TextView.class);
    target.mCouponDate = Utils.findRequiredViewAsType(source, R.id.coupon_date, "field 'mCouponDate'", TextView.class);
    // Optional lookups: if the inflated layout lacks one of these ids, the field is set to null
    // instead of failing.
    target.mCouponPackageEffect = Utils.findOptionalViewAsType(source, R.id.tv_use_effect, "field 'mCouponPackageEffect'", TextView.class);
    target.mCouponHint = Utils.findOptionalViewAsType(source, R.id.tv_coupon_hint, "field 'mCouponHint'", TextView.class);
    target.mCouponPackageState = Utils.findOptionalViewAsType(source, R.id.tv_coupon_remain, "field 'mCouponPackageState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so calling it a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRlRoot = null;
    target.mRbCouponstatus = null;
    target.mCouponAmount = null;
    target.mCouponCondition = null;
    target.mCouponKind = null;
    target.mCouponDate = null;
    target.mCouponPackageEffect = null;
    target.mCouponHint = null;
    target.mCouponPackageState = null;

    this.target = null;
  }
}
