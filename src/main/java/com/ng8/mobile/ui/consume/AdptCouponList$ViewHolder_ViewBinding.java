/*
 * Binds the views of one coupon list row into an AdptCouponList.ViewHolder and clears them again.
 * The constructor looks up each field's view by id in the row view. unbind then sets every field
 * to null and drops the target, so it can run only once per binding.
 */
package com.ng8.mobile.ui.consume;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class AdptCouponList$ViewHolder_ViewBinding<T extends AdptCouponList.ViewHolder>
		implements Unbinder {
	protected T target;

	/**
	 * A required lookup fails with an error naming the field when its id is missing from the row.
	 * The three optional lookups leave their field null instead.
	 */
	@UiThread
	public AdptCouponList$ViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		// The row root is where AdptCouponList.bindItemViewHolder sets the click listener.
		target.mRlRoot = Utils.findRequiredView(source, R.id.rl_item_root, "field 'mRlRoot'");
		target.mRbStatus = Utils.findRequiredViewAsType(source, R.id.rb_coupon_status, "field 'mRbStatus'", RadioButton.class);
		target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
		target.mCouponAmount = Utils.findRequiredViewAsType(source, R.id.coupon_amount, "field 'mCouponAmount'", TextView.class);
		target.mCouponCondition = Utils.findRequiredViewAsType(source, R.id.coupon_condition, "field 'mCouponCondition'", TextView.class);
		target.mCouponKind = Utils.findRequiredViewAsType(source, R.id.coupon_kind, "field 'mCouponKind'", TextView.class);
		target.mCouponDate = Utils.findRequiredViewAsType(source, R.id.coupon_date, "field 'mCouponDate'", TextView.class);
		target.mCouponPackageEffect = Utils.findOptionalViewAsType(source, R.id.tv_use_effect, "field 'mCouponPackageEffect'", TextView.class);
		target.mCouponPackageState = Utils.findOptionalViewAsType(source, R.id.tv_coupon_remain, "field 'mCouponPackageState'", TextView.class);
		target.mLeftPart = Utils.findRequiredViewAsType(source, R.id.ll_left_part, "field 'mLeftPart'", LinearLayout.class);
		target.mMiddlePart = Utils.findRequiredViewAsType(source, R.id.ll_middle_part, "field 'mMiddlePart'", LinearLayout.class);
		target.mDashLine = Utils.findRequiredView(source, R.id.dash_line, "field 'mDashLine'");
		target.mBottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
		target.mCouponHint = Utils.findOptionalViewAsType(source, R.id.tv_coupon_hint, "field 'mCouponHint'", TextView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind finds target null and throws, so each binding is cleared at most once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mRlRoot = null;
		target.mRbStatus = null;
		target.mTvName = null;
		target.mCouponAmount = null;
		target.mCouponCondition = null;
		target.mCouponKind = null;
		target.mCouponDate = null;
		target.mCouponPackageEffect = null;
		target.mCouponPackageState = null;
		target.mLeftPart = null;
		target.mMiddlePart = null;
		target.mDashLine = null;
		target.mBottomLine = null;
		target.mCouponHint = null;

		// Dropping the reference releases the holder and marks this binding as cleared.
		this.target = null;
	}
}
