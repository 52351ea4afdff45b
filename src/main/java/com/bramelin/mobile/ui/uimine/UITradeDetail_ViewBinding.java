/*
 * Binds a UITradeDetail screen's views into its fields and wires its two click targets, following
 * ButterKnife's Unbinder contract. The two-argument constructor looks up each view by id under a
 * source root, casts it to the field's type and stores it on the target. The one-argument form
 * uses the window's decor view as that root. The merchant-details text and the header left button
 * are kept in this object so that unbind can remove their listeners. unbind is meant to run once
 * after binding: it nulls every field it set and throws if called again.
 */
package com.bramelin.mobile.ui.uimine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UITradeDetail_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind call is detected.
   */
  private UITradeDetail target;

  /**
   * Kept only so unbind can detach the click listener set on the merchant-details view.
   */
  private View tvFindMerchanDetailsView;

  /**
   * Same role for the header left button, which is bound for its click only and has no field on
   * the target.
   */
  private View tvHeaderLeftBtnView;

  @UiThread
  public UITradeDetail_ViewBinding(UITradeDetail target) {
    // Uses the activity's decor view as the lookup root, so every id below must be somewhere in
    // the window's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UITradeDetail_ViewBinding(final UITradeDetail target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws, naming the quoted field, if the id is absent or the
    // view is not of the given class. A layout change that drops or retypes one of these views
    // therefore fails here at bind time rather than later.
    target.mBankImage = Utils.findRequiredViewAsType(source, R.id.iv_bank_image, "field 'mBankImage'", ImageView.class);
    target.mCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'mCardName'", TextView.class);
    target.mTradeAmount = Utils.findRequiredViewAsType(source, R.id.tv_trade_amount, "field 'mTradeAmount'", TextView.class);
    target.mTvSwipFee = Utils.findRequiredViewAsType(source, R.id.tv_swipe_fee, "field 'mTvSwipFee'", TextView.class);
    target.mSettleCard = Utils.findRequiredViewAsType(source, R.id.tv_settle_card, "field 'mSettleCard'", TextView.class);
    target.mSettleType = Utils.findRequiredViewAsType(source, R.id.tv_settle_type, "field 'mSettleType'", TextView.class);
    target.mTvSettleAmount = Utils.findRequiredViewAsType(source, R.id.tv_settle_amount, "field 'mTvSettleAmount'", TextView.class);
    target.mTextSettleAmount = Utils.findRequiredViewAsType(source, R.id.text_settle_amount, "field 'mTextSettleAmount'", TextView.class);
    target.mTvSettleFee = Utils.findRequiredViewAsType(source, R.id.tv_settle_fee, "field 'mTvSettleFee'", TextView.class);
    target.mSettlePocess = Utils.findRequiredViewAsType(source, R.id.tv_settle_process, "field 'mSettlePocess'", TextView.class);
    target.mCashResult = Utils.findRequiredViewAsType(source, R.id.tv_settle_result, "field 'mCashResult'", TextView.class);
    target.mExpectDate = Utils.findRequiredViewAsType(source, R.id.tv_expect_date, "field 'mExpectDate'", TextView.class);
    // Names and ids cross here: the field mSettleStatus takes the view tv_waite_payment2, while
    // mExpectDate2 on the next line takes tv_waite_payment.
    target.mSettleStatus = Utils.findRequiredViewAsType(source, R.id.tv_waite_payment2, "field 'mSettleStatus'", TextView.class);
    target.mExpectDate2 = Utils.findRequiredViewAsType(source, R.id.tv_waite_payment, "field 'mExpectDate2'", TextView.class);
    // Bound as a TextView although its id starts with iv_, so the layout must hold a TextView
    // under that id.
    target.mSwipSucc = Utils.findRequiredViewAsType(source, R.id.iv_swip_succ, "field 'mSwipSucc'", TextView.class);
    target.mCreatTime = Utils.findRequiredViewAsType(source, R.id.tv_creat_time, "field 'mCreatTime'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mSettleFlag = Utils.findRequiredViewAsType(source, R.id.tv_settle_flag, "field 'mSettleFlag'", TextView.class);
    target.mPlanFlag = Utils.findRequiredViewAsType(source, R.id.tv_item_plan_flag, "field 'mPlanFlag'", TextView.class);
    // Fields bound with findRequiredView and no class argument are stored as plain View with no
    // cast.
    target.mWaite1 = Utils.findRequiredView(source, R.id.rl_waite_payment1, "field 'mWaite1'");
    target.mSettleprocess = Utils.findRequiredView(source, R.id.rl_settle_process, "field 'mSettleprocess'");
    target.mLlSettlrProcess = Utils.findRequiredViewAsType(source, R.id.ll_settle_proces, "field 'mLlSettlrProcess'", LinearLayout.class);
    target.mLine1 = Utils.findRequiredView(source, R.id.rl_vertical_line1, "field 'mLine1'");
    target.mLine2 = Utils.findRequiredView(source, R.id.rl_vertical_line2, "field 'mLine2'");
    target.mRlSellteFee = Utils.findRequiredView(source, R.id.rl_settle_fee, "field 'mRlSellteFee'");
    target.mExpectAmount = Utils.findRequiredView(source, R.id.rl_expect_amount, "field 'mExpectAmount'");
    target.mRlWaitPayment = Utils.findRequiredView(source, R.id.rl_waite_payment2, "field 'mRlWaitPayment'");
    target.mRlSettleCard = Utils.findRequiredView(source, R.id.rl_settle_card, "field 'mRlSettleCard'");
    target.mRlType = Utils.findRequiredView(source, R.id.rl_type, "field 'mRlType'");
    target.mRlSettleType = Utils.findRequiredView(source, R.id.rl_settle_type, "field 'mRlSettleType'");
    // This view is both the mTvMerchanDetails field and a click source, so it is looked up once,
    // cast for the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_find_merchan_details, "field 'mTvMerchanDetails' and method 'onClick'");
    target.mTvMerchanDetails = Utils.castView(view, R.id.tv_find_merchan_details, "field 'mTvMerchanDetails'", TextView.class);
    tvFindMerchanDetailsView = view;
    // DebouncingOnClickListener forwards to doClick and ignores repeat clicks that arrive before
    // the main thread re-enables it, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same target.onClick, which has to tell the views apart by their
        // id.
        target.onClick(p0);
      }
    });
    target.mTvServiceFee = Utils.findRequiredViewAsType(source, R.id.tv_service_fee, "field 'mTvServiceFee'", TextView.class);
    target.mRlServiceFee = Utils.findRequiredView(source, R.id.rl_service_fee, "field 'mRlServiceFee'");
    target.mRlPlanFee = Utils.findRequiredView(source, R.id.rl_plan_fee, "field 'mRlPlanFee'");
    target.mTvVipServiceFee = Utils.findRequiredViewAsType(source, R.id.tv_vip_service_fee, "field 'mTvVipServiceFee'", TextView.class);
    target.mTvPlanFee = Utils.findRequiredViewAsType(source, R.id.tv_plan_fee, "field 'mTvPlanFee'", TextView.class);
    target.mRlVipServiceFee = Utils.findRequiredView(source, R.id.rl_vip_service_fee, "field 'mRlVipServiceFee'");
    target.mRlCoupon = Utils.findRequiredView(source, R.id.rl_coupon_fee, "field 'mRlCoupon'");
    target.mTvCouponAmount = Utils.findRequiredViewAsType(source, R.id.tv_coupon_amount, "field 'mTvCouponAmount'", TextView.class);
    target.mTvWayFlag = Utils.findRequiredViewAsType(source, R.id.tv_way_flag, "field 'mTvWayFlag'", TextView.class);
    target.mTvSmFlag = Utils.findRequiredViewAsType(source, R.id.tv_sm_flag, "field 'mTvSmFlag'", TextView.class);
    // The header button has no field on the target; only its listener is attached.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    tvHeaderLeftBtnView = view;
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
    // The local copy lets the field be cleared first while the rest of the method still reaches
    // the activity.
    UITradeDetail target = this.target;
    // A second unbind ends here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBankImage = null;
    target.mCardName = null;
    target.mTradeAmount = null;
    target.mTvSwipFee = null;
    target.mSettleCard = null;
    target.mSettleType = null;
    target.mTvSettleAmount = null;
    target.mTextSettleAmount = null;
    target.mTvSettleFee = null;
    target.mSettlePocess = null;
    target.mCashResult = null;
    target.mExpectDate = null;
    target.mSettleStatus = null;
    target.mExpectDate2 = null;
    target.mSwipSucc = null;
    target.mCreatTime = null;
    target.mTvType = null;
    target.mSettleFlag = null;
    target.mPlanFlag = null;
    target.mWaite1 = null;
    target.mSettleprocess = null;
    target.mLlSettlrProcess = null;
    target.mLine1 = null;
    target.mLine2 = null;
    target.mRlSellteFee = null;
    target.mExpectAmount = null;
    target.mRlWaitPayment = null;
    target.mRlSettleCard = null;
    target.mRlType = null;
    target.mRlSettleType = null;
    target.mTvMerchanDetails = null;
    target.mTvServiceFee = null;
    target.mRlServiceFee = null;
    target.mRlPlanFee = null;
    target.mTvVipServiceFee = null;
    target.mTvPlanFee = null;
    target.mRlVipServiceFee = null;
    target.mRlCoupon = null;
    target.mTvCouponAmount = null;
    target.mTvWayFlag = null;
    target.mTvSmFlag = null;

    // Listeners are removed before the view references are dropped, so the views stop holding
    // anonymous listeners that reference the target activity.
    tvFindMerchanDetailsView.setOnClickListener(null);
    tvFindMerchanDetailsView = null;
    tvHeaderLeftBtnView.setOnClickListener(null);
    tvHeaderLeftBtnView = null;
  }
}
