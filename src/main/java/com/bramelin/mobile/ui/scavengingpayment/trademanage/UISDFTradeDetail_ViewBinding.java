/*
 * Connects UISDFTradeDetail to its layout. The constructor looks up each bound view by id, stores
 * it in the matching activity field and routes the two clickable views to the activity's onClick.
 * unbind reverses this by clearing every field and detaching both listeners, and it may run only
 * once per binding.
 */
package com.bramelin.mobile.ui.scavengingpayment.trademanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UISDFTradeDetail_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks a binding already cleared.
   */
  private UISDFTradeDetail target;

  /**
   * Kept so unbind can remove the details button's listener.
   */
  private View view2131298006;

  /**
   * Kept so unbind can remove the header back button's listener.
   */
  private View view2131298046;

  @UiThread
  public UISDFTradeDetail_ViewBinding(UISDFTradeDetail target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UISDFTradeDetail_ViewBinding(final UISDFTradeDetail target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type; the quoted
    // text names the field in that error.
    target.mBankImage = Utils.findRequiredViewAsType(source, R.id.iv_bank_image, "field 'mBankImage'", ImageView.class);
    target.mCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'mCardName'", TextView.class);
    target.mTradeAmount = Utils.findRequiredViewAsType(source, R.id.tv_trade_amount, "field 'mTradeAmount'", TextView.class);
    target.mTvSwipFee = Utils.findRequiredViewAsType(source, R.id.tv_swipe_fee, "field 'mTvSwipFee'", TextView.class);
    target.mSettleCard = Utils.findRequiredViewAsType(source, R.id.tv_settle_card, "field 'mSettleCard'", TextView.class);
    target.mTvSettleAmount = Utils.findRequiredViewAsType(source, R.id.tv_settle_amount, "field 'mTvSettleAmount'", TextView.class);
    target.mTextSettleAmount = Utils.findRequiredViewAsType(source, R.id.text_settle_amount, "field 'mTextSettleAmount'", TextView.class);
    target.mTvSettleFee = Utils.findRequiredViewAsType(source, R.id.tv_settle_fee, "field 'mTvSettleFee'", TextView.class);
    target.mSettleFlag = Utils.findRequiredViewAsType(source, R.id.tv_settle_flag, "field 'mSettleFlag'", TextView.class);
    target.mRlSellteFee = Utils.findRequiredView(source, R.id.rl_settle_fee, "field 'mRlSellteFee'");
    target.mScheduleRoot = Utils.findRequiredViewAsType(source, R.id.rl_schedule_root, "field 'mScheduleRoot'", RelativeLayout.class);
    target.mRlSettleCard = Utils.findRequiredView(source, R.id.rl_settle_card, "field 'mRlSettleCard'");
    // The details button is both a field and a click target, so it is found once, cast for the
    // field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.tv_find_merchan_details, "field 'mTvMerchanDetails' and method 'onClick'");
    target.mTvMerchanDetails = Utils.castView(view, R.id.tv_find_merchan_details, "field 'mTvMerchanDetails'", TextView.class);
    view2131298006 = view;
    // DebouncingOnClickListener drops repeat taps that come before the first has been handled,
    // then passes the view to onClick, where its id selects the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvWayFlag = Utils.findRequiredViewAsType(source, R.id.tv_way_flag, "field 'mTvWayFlag'", TextView.class);
    target.mRcListView = Utils.findRequiredViewAsType(source, R.id.lv_trade_list, "field 'mRcListView'", RecyclerView.class);
    // The back button has no field; it is bound only for its click.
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
    UISDFTradeDetail target = this.target;
    // A second unbind throws, because target was already set to null.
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
    target.mScheduleRoot = null;
    target.mRlSettleCard = null;
    target.mTvMerchanDetails = null;
    target.mTvWayFlag = null;
    target.mRcListView = null;

    // Detaching the listeners drops their references to the activity.
    view2131298006.setOnClickListener(null);
    view2131298006 = null;
    view2131298046.setOnClickListener(null);
    view2131298046 = null;
  }
}
