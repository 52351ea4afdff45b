/*
 * Connects FeeInfoFragment's annotated fields to its inflated layout. The constructor finds each
 * view by id in source and assigns it to the fragment's package-private fields. It then reads the
 * three money format strings from the source view's resources. unbind nulls the view fields and
 * can run only once per binder.
 */
package com.bramelin.mobile.ui.consume.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class FeeInfoFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value means the bindings are already
     * released.
     */
    private FeeInfoFragment target;

    @UiThread
    public FeeInfoFragment_ViewBinding(FeeInfoFragment target, View source) {
        this.target = target;

        // Each required lookup fails with an error naming the field if the id is missing from the
        // layout or the view has the wrong type.
        target.mTvTransAmount = Utils.findRequiredViewAsType(source, R.id.tv_trans_amount, "field 'mTvTransAmount'", TextView.class);
        // Label fields are plain View, so their lookup does no type check.
        target.mTvFeeLabel = Utils.findRequiredView(source, R.id.tv_fee_label, "field 'mTvFeeLabel'");
        target.mTvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'mTvFee'", TextView.class);
        target.mTvTransFeeLabel = Utils.findRequiredView(source, R.id.tv_trans_fee_label, "field 'mTvTransFeeLabel'");
        target.mTvTransFee = Utils.findRequiredViewAsType(source, R.id.tv_trans_fee, "field 'mTvTransFee'", TextView.class);

        target.mTvSettleFeeLabel = Utils.findRequiredView(source, R.id.tv_settle_fee_label, "field 'mTvSettleFeeLabel'");
        target.mTvSettleFee = Utils.findRequiredViewAsType(source, R.id.tv_settle_fee, "field 'mTvSettleFee'", TextView.class);

        target.mTvServiceLable = Utils.findRequiredView(source, R.id.tv_service_label, "field 'mTvServiceLable'");
        target.mTvService = Utils.findRequiredViewAsType(source, R.id.tv_service_fee, "field 'mTvService'", TextView.class);
        target.mTvVIPLable = Utils.findRequiredView(source, R.id.tv_vip_label, "field 'mTvVIPLable'");
        target.mTvVIP = Utils.findRequiredViewAsType(source, R.id.tv_vip_fee, "field 'mTvVIP'", TextView.class);

        target.mTvCouponLable =  Utils.findRequiredView(source, R.id.tv_coupon_label, "field 'mTvCouponLable'");
        target.mTvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon_amount, "field 'mTvCoupon'", TextView.class);

        target.mTvPlanLable = Utils.findRequiredViewAsType(source, R.id.tv_plan_label, "field 'mTvPlanLable'", TextView.class);
        target.mRlPlamFeeAmount = Utils.findRequiredView(source, R.id.rl_plan_fee_amount, "field 'mRlPlamFeeAmount'");
        target.mTvPlanAmountReal = Utils.findRequiredViewAsType(source, R.id.tv_plan_amount_real, "field 'mTvPlanAmountReal'", TextView.class);
        target.mTvPlanAmount = Utils.findRequiredViewAsType(source, R.id.tv_plan_amount, "field 'mTvPlanAmount'", TextView.class);
        target.mTvFreeMark = Utils.findRequiredViewAsType(source, R.id.tv_free_mark, "field 'mTvFreeMark'", TextView.class);

        // The format strings resolve against the source view's context. They are filled here along
        // with the views, so updateView can use them once binding is done.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.negative = res.getString(R.string.money_negative_label);
        target.positive = res.getString(R.string.money_positive_label);
        target.money = res.getString(R.string.money_label);
    }

    @CallSuper
    @Override
    public void unbind() {
        FeeInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are reset, so a second unbind hits the check
        // above and throws.
        this.target = null;

        // Only view references are cleared here; the three format strings stay on the fragment.
        target.mTvTransAmount = null;
        target.mTvFeeLabel = null;
        target.mTvFee = null;
        target.mTvTransFeeLabel = null;
        target.mTvTransFee = null;

        target.mTvSettleFeeLabel = null;
        target.mTvSettleFee = null;

        target.mTvServiceLable = null;
        target.mTvService = null;
        target.mTvVIPLable = null;
        target.mTvVIP = null;

        target.mTvCouponLable = null;
        target.mTvCoupon = null;

        target.mTvPlanLable = null;
        target.mRlPlamFeeAmount = null;
        target.mTvPlanAmountReal = null;
        target.mTvPlanAmount = null;
        target.mTvFreeMark = null;
    }
}
