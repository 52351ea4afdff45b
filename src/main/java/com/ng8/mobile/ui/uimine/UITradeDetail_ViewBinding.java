/*
 * Binds the views of a trade-detail screen to fields of a UITradeDetail and sends clicks on three
 * of those views to its onClick method, then undoes all of it in unbind(). The constructor looks
 * up each view by id under the given root and writes it straight into the target's fields. It
 * keeps the three clickable views in its own fields so that unbind() can remove their listeners
 * later. After unbind() the target's view fields are null, and a second unbind() throws.
 */
package com.ng8.mobile.ui.uimine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ng8.mobile.R;

public class UITradeDetail_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind() sets it to null, and that null is how a repeated unbind() is
   * detected.
   */
  private UITradeDetail target;

  /**
   * Kept only so that unbind() can remove this view's click listener. The same holds for the other
   * two view fields.
   */
  private View tvHeaderLeftBtnView;

  private View tvInsruanceDetailView;

  private View tvFindMerchanDetailsView;

  @UiThread
  public UITradeDetail_ViewBinding(UITradeDetail target) {
    // Uses the window's decor view as the root, so every id is searched for across the whole
    // window. The target must already have a window with its content set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UITradeDetail_ViewBinding(final UITradeDetail target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredView fails with an IllegalStateException when the id is not found
    // under the root. The AsType form also fails that way when the view is not of the given class.
    // The quoted text names the field in that error message.
    target.mTvCouponAmount = Utils.findRequiredViewAsType(source, R.id.tv_coupon_amount, "field 'mTvCouponAmount'", TextView.class);
    // Without a type argument there is no cast, so the field receives the view as a plain View.
    target.mRlCoupon = Utils.findRequiredView(source, R.id.rl_coupon_fee, "field 'mRlCoupon'");
    target.mExpectDate = Utils.findRequiredViewAsType(source, R.id.tv_expect_date, "field 'mExpectDate'", TextView.class);
    target.mTvSettleAmount = Utils.findRequiredViewAsType(source, R.id.tv_settle_amount, "field 'mTvSettleAmount'", TextView.class);
    target.mTvSettleFee = Utils.findRequiredViewAsType(source, R.id.tv_settle_fee, "field 'mTvSettleFee'", TextView.class);
    target.mExpectAmount = Utils.findRequiredView(source, R.id.rl_expect_amount, "field 'mExpectAmount'");
    target.mRlSellteFee = Utils.findRequiredView(source, R.id.rl_settle_fee, "field 'mRlSellteFee'");
    target.mTextSettleAmount = Utils.findRequiredViewAsType(source, R.id.text_settle_amount, "field 'mTextSettleAmount'", TextView.class);
    // The ids decide which views are bound, not the field names. Here mExpectDate2 gets
    // tv_waite_payment and mSettleStatus gets tv_waite_payment2.
    target.mExpectDate2 = Utils.findRequiredViewAsType(source, R.id.tv_waite_payment, "field 'mExpectDate2'", TextView.class);
    target.mSettleStatus = Utils.findRequiredViewAsType(source, R.id.tv_waite_payment2, "field 'mSettleStatus'", TextView.class);
    target.mSettlePocess = Utils.findRequiredViewAsType(source, R.id.tv_settle_process, "field 'mSettlePocess'", TextView.class);
    target.mRlWaitPayment = Utils.findRequiredView(source, R.id.rl_waite_payment2, "field 'mRlWaitPayment'");
    target.mWaite1 = Utils.findRequiredView(source, R.id.rl_waite_payment1, "field 'mWaite1'");
    target.mCashResult = Utils.findRequiredViewAsType(source, R.id.tv_settle_result, "field 'mCashResult'", TextView.class);
    target.mSettleprocess = Utils.findRequiredView(source, R.id.rl_settle_process, "field 'mSettleprocess'");
    target.mLlSettlrProcess = Utils.findRequiredViewAsType(source, R.id.ll_settle_proces, "field 'mLlSettlrProcess'", LinearLayout.class);
    target.mLine1 = Utils.findRequiredView(source, R.id.rl_vertical_line1, "field 'mLine1'");
    target.mLine2 = Utils.findRequiredView(source, R.id.rl_vertical_line2, "field 'mLine2'");
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mRlType = Utils.findRequiredView(source, R.id.rl_type, "field 'mRlType'");
    target.mTvPlanFee = Utils.findRequiredViewAsType(source, R.id.tv_plan_fee, "field 'mTvPlanFee'", TextView.class);
    target.mRlPlanFee = Utils.findRequiredView(source, R.id.rl_plan_fee, "field 'mRlPlanFee'");
    target.mTvVipServiceFee = Utils.findRequiredViewAsType(source, R.id.tv_vip_service_fee, "field 'mTvVipServiceFee'", TextView.class);
    target.mRlVipServiceFee = Utils.findRequiredView(source, R.id.rl_vip_service_fee, "field 'mRlVipServiceFee'");
    target.mRlServiceFee = Utils.findRequiredView(source, R.id.rl_service_fee, "field 'mRlServiceFee'");
    target.mTvServiceFee = Utils.findRequiredViewAsType(source, R.id.tv_service_fee, "field 'mTvServiceFee'", TextView.class);
    target.mTvSwipFee = Utils.findRequiredViewAsType(source, R.id.tv_swipe_fee, "field 'mTvSwipFee'", TextView.class);
    target.mRlSettleType = Utils.findRequiredView(source, R.id.rl_settle_type, "field 'mRlSettleType'");
    // This is the container rl_find_merchan_details, bound as a RelativeLayout. The clickable view
    // bound further down is a different id, tv_find_merchan_details.
    target.mTvMerchanDetails = Utils.findRequiredViewAsType(source, R.id.rl_find_merchan_details, "field 'mTvMerchanDetails'", RelativeLayout.class);
    target.mRlSettleCard = Utils.findRequiredView(source, R.id.rl_settle_card, "field 'mRlSettleCard'");
    target.mSettleCard = Utils.findRequiredViewAsType(source, R.id.tv_settle_card, "field 'mSettleCard'", TextView.class);
    target.mSettleType = Utils.findRequiredViewAsType(source, R.id.tv_settle_type, "field 'mSettleType'", TextView.class);
    target.mSettleFlag = Utils.findRequiredViewAsType(source, R.id.tv_settle_flag, "field 'mSettleFlag'", TextView.class);
    target.mPlanFlag = Utils.findRequiredViewAsType(source, R.id.tv_item_plan_flag, "field 'mPlanFlag'", TextView.class);
    target.mBankImage = Utils.findRequiredViewAsType(source, R.id.iv_bank_image, "field 'mBankImage'", ImageView.class);
    target.mCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'mCardName'", TextView.class);
    target.mCreatTime = Utils.findRequiredViewAsType(source, R.id.tv_creat_time, "field 'mCreatTime'", TextView.class);
    target.mTradeAmount = Utils.findRequiredViewAsType(source, R.id.tv_trade_amount, "field 'mTradeAmount'", TextView.class);
    // The view with id iv_swip_succ must be a TextView, or a subclass of it, for this cast to
    // succeed.
    target.mSwipSucc = Utils.findRequiredViewAsType(source, R.id.iv_swip_succ, "field 'mSwipSucc'", TextView.class);
    target.mTvSmFlag = Utils.findRequiredViewAsType(source, R.id.tv_sm_flag, "field 'mTvSmFlag'", TextView.class);
    target.mTvWayFlag = Utils.findRequiredViewAsType(source, R.id.tv_way_flag, "field 'mTvWayFlag'", TextView.class);
    target.mTvInsuranceAmount = Utils.findRequiredViewAsType(source, R.id.tv_insruance_amount, "field 'mTvInsuranceAmount'", TextView.class);
    target.mRlInsuranceAmount = Utils.findRequiredViewAsType(source, R.id.rl_insruance_amount, "field 'mRlInsuranceAmount'", RelativeLayout.class);
    target.mTvInsuranceSatae = Utils.findRequiredViewAsType(source, R.id.tv_insurance_satae, "field 'mTvInsuranceSatae'", TextView.class);
    target.mTvInsuranceText = Utils.findRequiredViewAsType(source, R.id.text_insruance_amount, "field 'mTvInsuranceText'", TextView.class);
    target.mRlInsuranceDetail = Utils.findRequiredViewAsType(source, R.id.rl_insruance_detail, "field 'mRlInsuranceDetail'", RelativeLayout.class);
    // Here the error text names the method, because this view is looked up only to attach a click
    // handler.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    tvHeaderLeftBtnView = view;
    // Butter Knife's debouncing listener ignores a click that comes before the previous click's
    // re-enable has run on the main thread. The flag it uses is shared by all debouncing
    // listeners, so a fast second tap on any of these three views is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three views call the same onClick, so the target must tell them apart by the id of
        // the view it receives.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_insruance_detail, "method 'onClick'");
    tvInsruanceDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find_merchan_details, "method 'onClick'");
    tvFindMerchanDetailsView = view;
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
    UITradeDetail target = this.target;
    // The check is made before anything is cleared, so a second call fails without touching the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the target no longer refers to its views, so any code in it that uses these
    // fields after unbinding sees null.
    target.mTvCouponAmount = null;
    target.mRlCoupon = null;
    target.mExpectDate = null;
    target.mTvSettleAmount = null;
    target.mTvSettleFee = null;
    target.mExpectAmount = null;
    target.mRlSellteFee = null;
    target.mTextSettleAmount = null;
    target.mExpectDate2 = null;
    target.mSettleStatus = null;
    target.mSettlePocess = null;
    target.mRlWaitPayment = null;
    target.mWaite1 = null;
    target.mCashResult = null;
    target.mSettleprocess = null;
    target.mLlSettlrProcess = null;
    target.mLine1 = null;
    target.mLine2 = null;
    target.mTvType = null;
    target.mRlType = null;
    target.mTvPlanFee = null;
    target.mRlPlanFee = null;
    target.mTvVipServiceFee = null;
    target.mRlVipServiceFee = null;
    target.mRlServiceFee = null;
    target.mTvServiceFee = null;
    target.mTvSwipFee = null;
    target.mRlSettleType = null;
    target.mTvMerchanDetails = null;
    target.mRlSettleCard = null;
    target.mSettleCard = null;
    target.mSettleType = null;
    target.mSettleFlag = null;
    target.mPlanFlag = null;
    target.mBankImage = null;
    target.mCardName = null;
    target.mCreatTime = null;
    target.mTradeAmount = null;
    target.mSwipSucc = null;
    target.mTvSmFlag = null;
    target.mTvWayFlag = null;
    target.mTvInsuranceAmount = null;
    target.mRlInsuranceAmount = null;
    target.mTvInsuranceSatae = null;
    target.mTvInsuranceText = null;
    target.mRlInsuranceDetail = null;

    // Removing the listeners stops the views from calling into the target after unbinding.
    tvHeaderLeftBtnView.setOnClickListener(null);
    tvHeaderLeftBtnView = null;
    tvInsruanceDetailView.setOnClickListener(null);
    tvInsruanceDetailView = null;
    tvFindMerchanDetailsView.setOnClickListener(null);
    tvFindMerchanDetailsView = null;
  }
}
