/*
 * Binds the views and click handlers of PlanUnionPaySingalTeade. The constructor looks up each
 * required view in the given root by id and casts it into the activity's matching field. It also
 * wires the merchant-details text and the header back button to the activity's onClick, keeping
 * both views so unbind can detach their listeners. unbind then clears every field and may run only
 * once, because a second call finds the target already null and throws.
 */
package com.ng8.mobile.ui.scavengingpayment.trademanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class PlanUnionPaySingalTeade_ViewBinding implements Unbinder {
  private PlanUnionPaySingalTeade target;

  /**
   * Held only so unbind can remove its click listener; this one is the merchant details view.
   */
  private View view2131298006;

  /**
   * Same for the header back button.
   */
  private View view2131298046;

  @UiThread
  public PlanUnionPaySingalTeade_ViewBinding(PlanUnionPaySingalTeade target) {
    // Uses the window's decor view as the root, so the activity's content must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlanUnionPaySingalTeade_ViewBinding(final PlanUnionPaySingalTeade target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws IllegalStateException naming the field when the id is absent
    // from the layout, so a layout missing any of these views fails at bind time.
    target.mBankImage = Utils.findRequiredViewAsType(source, R.id.iv_bank_image, "field 'mBankImage'", ImageView.class);
    target.mCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'mCardName'", TextView.class);
    target.mTradeAmount = Utils.findRequiredViewAsType(source, R.id.tv_trade_amount, "field 'mTradeAmount'", TextView.class);
    target.mTvSwipFee = Utils.findRequiredViewAsType(source, R.id.tv_swipe_fee, "field 'mTvSwipFee'", TextView.class);
    target.mSettleCard = Utils.findRequiredViewAsType(source, R.id.tv_settle_card, "field 'mSettleCard'", TextView.class);
    target.mTvSettleAmount = Utils.findRequiredViewAsType(source, R.id.tv_settle_amount, "field 'mTvSettleAmount'", TextView.class);
    target.mTextSettleAmount = Utils.findRequiredViewAsType(source, R.id.text_settle_amount, "field 'mTextSettleAmount'", TextView.class);
    target.mTvSettleFee = Utils.findRequiredViewAsType(source, R.id.tv_settle_fee, "field 'mTvSettleFee'", TextView.class);
    target.mSettleFlag = Utils.findRequiredViewAsType(source, R.id.tv_settle_flag, "field 'mSettleFlag'", TextView.class);
    // These two are looked up without a cast because their fields are typed as plain View.
    target.mRlSellteFee = Utils.findRequiredView(source, R.id.rl_settle_fee, "field 'mRlSellteFee'");
    target.mExpectAmount = Utils.findRequiredViewAsType(source, R.id.rl_expect_amount, "field 'mExpectAmount'", RelativeLayout.class);
    target.mRlSettleCard = Utils.findRequiredView(source, R.id.rl_settle_card, "field 'mRlSettleCard'");
    // This view both fills a field and receives a click handler, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.tv_find_merchan_details, "field 'mTvMerchanDetails' and method 'onClick'");
    target.mTvMerchanDetails = Utils.castView(view, R.id.tv_find_merchan_details, "field 'mTvMerchanDetails'", TextView.class);
    view2131298006 = view;
    // The debouncing listener drops a repeat click that arrives before the current one is handled,
    // then forwards to the activity's onClick, where the view id selects the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvWayFlag = Utils.findRequiredViewAsType(source, R.id.tv_way_flag, "field 'mTvWayFlag'", TextView.class);
    target.mRlTradeDate = Utils.findRequiredViewAsType(source, R.id.rl_trade_date, "field 'mRlTradeDate'", RelativeLayout.class);
    target.mTvTradeDate = Utils.findRequiredViewAsType(source, R.id.tv_trade_date, "field 'mTvTradeDate'", TextView.class);
    // The back button has no field and is found only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    view2131298046 = view;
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
    PlanUnionPaySingalTeade target = this.target;
    // Nulling target right after this check marks the bindings as cleared before the fields are
    // reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBankImage = null;
    target.mCardName = null;
    target.mTradeAmount = null;
    target.mTvSwipFee = null;
    target.mSettleCard = null;
    target.mTvSettleAmount = null;
    target.mTextSettleAmount = null;
    target.mTvSettleFee = null;
    target.mSettleFlag = null;
    target.mRlSellteFee = null;
    target.mExpectAmount = null;
    target.mRlSettleCard = null;
    target.mTvMerchanDetails = null;
    target.mTvWayFlag = null;
    target.mRlTradeDate = null;
    target.mTvTradeDate = null;

    // Listeners are removed before the stored views are dropped, so these views no longer reach
    // the activity through the handlers.
    view2131298006.setOnClickListener(null);
    view2131298006 = null;
    view2131298046.setOnClickListener(null);
    view2131298046 = null;
  }
}
