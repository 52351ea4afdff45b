/*
 * Connects a FeeInfoFragment to its inflated layout. The constructor looks up the amount, fee,
 * coupon, insurance, plan and integral views by id and stores them in the fragment's fields. It
 * also hooks the tv_get_integral view to the fragment's onClick and copies five money label
 * strings from the layout's resources into the fragment. unbind reverses this, so it must run only
 * after construction and only once; a second call throws because the target has already been
 * cleared.
 */
package com.ng8.mobile.ui.consume.fragment;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class FeeInfoFragment_ViewBinding<T extends FeeInfoFragment> implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener it set on the tv_get_integral view.
   */
  private View viewGetIntegral;

  @UiThread
  public FeeInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is absent from source,
    // so the layout must contain every one of these views. The AsType variants also check the
    // view's class, while plain findRequiredView lookups leave the field typed as a generic View.
    target.mTvTransAmount = Utils.findRequiredViewAsType(source, R.id.tv_trans_amount, "field 'mTvTransAmount'", TextView.class);
    target.mTvFeeLabel = Utils.findRequiredView(source, R.id.tv_fee_label, "field 'mTvFeeLabel'");
    target.mLlFeeLabel = Utils.findRequiredView(source, R.id.ll_fee_label, "field 'mLlFeeLabel'");
    target.mTvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'mTvFee'", TextView.class);
    target.mFeeLabel = Utils.findRequiredViewAsType(source, R.id.tv_fee_label_benefit, "field 'mFeeLabel'", TextView.class);
    target.mTvTransFeeLabel = Utils.findRequiredView(source, R.id.tv_trans_fee_label, "field 'mTvTransFeeLabel'");
    target.mTvTransFee = Utils.findRequiredViewAsType(source, R.id.tv_trans_fee, "field 'mTvTransFee'", TextView.class);
    target.mTvSettleFeeLabel = Utils.findRequiredView(source, R.id.tv_settle_fee_label, "field 'mTvSettleFeeLabel'");
    target.mTvSettleFee = Utils.findRequiredViewAsType(source, R.id.tv_settle_fee, "field 'mTvSettleFee'", TextView.class);
    target.mTvServiceLable = Utils.findRequiredView(source, R.id.tv_service_label, "field 'mTvServiceLable'");
    target.mTvService = Utils.findRequiredViewAsType(source, R.id.tv_service_fee, "field 'mTvService'", TextView.class);
    target.mTvVIPLable = Utils.findRequiredView(source, R.id.tv_vip_label, "field 'mTvVIPLable'");
    target.mTvVIP = Utils.findRequiredViewAsType(source, R.id.tv_vip_fee, "field 'mTvVIP'", TextView.class);
    target.mTvCouponLable = Utils.findRequiredView(source, R.id.tv_coupon_label, "field 'mTvCouponLable'");
    target.mTvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon_amount, "field 'mTvCoupon'", TextView.class);
    target.mTvInsuranceLable = Utils.findRequiredViewAsType(source, R.id.tv_insurance_label, "field 'mTvInsuranceLable'", TextView.class);
    target.mTvInsurance = Utils.findRequiredViewAsType(source, R.id.tv_insurance_amount, "field 'mTvInsurance'", TextView.class);
    target.mTvPlanLable = Utils.findRequiredViewAsType(source, R.id.tv_plan_label, "field 'mTvPlanLable'", TextView.class);
    target.mRlPlamFeeAmount = Utils.findRequiredView(source, R.id.rl_plan_fee_amount, "field 'mRlPlamFeeAmount'");
    target.mTvPlanAmountReal = Utils.findRequiredViewAsType(source, R.id.tv_plan_amount_real, "field 'mTvPlanAmountReal'", TextView.class);
    target.mTvPlanAmount = Utils.findRequiredViewAsType(source, R.id.tv_plan_amount, "field 'mTvPlanAmount'", TextView.class);
    target.mTvFreeMark = Utils.findRequiredViewAsType(source, R.id.tv_free_mark, "field 'mTvFreeMark'", TextView.class);
    target.mTvIntegralAmount = Utils.findRequiredViewAsType(source, R.id.tv_integral_amount, "field 'mTvIntegralAmount'", TextView.class);
    target.mTvIntegralLabel = Utils.findRequiredViewAsType(source, R.id.tv_integral_label, "field 'mTvIntegralLabel'", TextView.class);
    target.mLlIntegral = Utils.findRequiredViewAsType(source, R.id.ll_integral, "field 'mLlIntegral'", LinearLayout.class);
    // This view has no field on the fragment; it is looked up only to carry the click handler.
    view = Utils.findRequiredView(source, R.id.tv_get_integral, "method 'onClick'");
    viewGetIntegral = view;
    // The debouncing listener suppresses rapid repeated taps before forwarding the tapped view to
    // the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    // Label strings are read once at bind time from the resources of source, so the fragment keeps
    // the values for the configuration current when it was bound.
    Resources res = source.getResources();
    target.negative = res.getString(R.string.money_negative_label);
    target.positive = res.getString(R.string.money_positive_label);
    target.money = res.getString(R.string.money_label);
    target.integralLabel = res.getString(R.string.money_equals_label);
    target.plusLabel = res.getString(R.string.money_plus_label);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the target reference is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only view references are cleared; the five label strings set in the constructor stay on the
    // fragment.
    target.mTvTransAmount = null;
    target.mTvFeeLabel = null;
    target.mLlFeeLabel = null;
    target.mTvFee = null;
    target.mFeeLabel = null;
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
    target.mTvInsuranceLable = null;
    target.mTvInsurance = null;
    target.mTvPlanLable = null;
    target.mRlPlamFeeAmount = null;
    target.mTvPlanAmountReal = null;
    target.mTvPlanAmount = null;
    target.mTvFreeMark = null;
    target.mTvIntegralAmount = null;
    target.mTvIntegralLabel = null;
    target.mLlIntegral = null;

    // Removing the listener drops the anonymous class, which holds the target, from the view
    // before the reference itself is cleared.
    viewGetIntegral.setOnClickListener(null);
    viewGetIntegral = null;

    this.target = null;
  }
}
