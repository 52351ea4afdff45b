/*
 * Connects a UINewCashDetail screen to its layout. The constructor looks up twenty-nine views by
 * resource id inside a root view and stores each one into a field of the target. It also wires the
 * header's left button so that its clicks reach target.onClick. unbind() reverses this by clearing
 * every bound field and the button's listener, and it may run only once. The target reference held
 * here is the shared state that marks whether the bindings are still live.
 */
package com.bramelin.mobile.ui.uimine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UINewCashDetail_ViewBinding implements Unbinder {
  /**
   * Held until unbind() runs and null afterwards, which is how a second unbind call is detected.
   */
  private UINewCashDetail target;

  /**
   * Kept here because the left button has no field on the target, yet unbind must still be able to
   * detach its listener.
   */
  private View leftBtnView;

  @UiThread
  public UINewCashDetail_ViewBinding(UINewCashDetail target) {
    // Uses the window's decor view as the search root, so ids are resolved across the whole
    // activity window. The content view must already be set, or each required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UINewCashDetail_ViewBinding(final UINewCashDetail target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is absent or the view has a different
    // class. The quoted string names the field in that error message.
    View view;
    target.mBlueLine = Utils.findRequiredViewAsType(source, R.id.iv_process_blue, "field 'mBlueLine'", ImageView.class);
    target.mGrayLine = Utils.findRequiredViewAsType(source, R.id.iv_process_gray, "field 'mGrayLine'", ImageView.class);
    target.mPayMent = Utils.findRequiredViewAsType(source, R.id.iv_waite_payment, "field 'mPayMent'", ImageView.class);
    target.mPayMent2 = Utils.findRequiredViewAsType(source, R.id.iv_waite2_payment, "field 'mPayMent2'", ImageView.class);
    target.mBankImage = Utils.findRequiredViewAsType(source, R.id.iv_bank_image, "field 'mBankImage'", ImageView.class);
    target.mWaitePayment = Utils.findRequiredViewAsType(source, R.id.iv_waite_payment2, "field 'mWaitePayment'", ImageView.class);
    target.mCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'mCardName'", TextView.class);
    target.mTradeAmount = Utils.findRequiredViewAsType(source, R.id.tv_trade_amount, "field 'mTradeAmount'", TextView.class);
    target.mCashAmount = Utils.findRequiredViewAsType(source, R.id.tv_swipamount_text, "field 'mCashAmount'", TextView.class);
    target.mTextSwipFee = Utils.findRequiredViewAsType(source, R.id.text_swip_fee, "field 'mTextSwipFee'", TextView.class);
    target.mTvSwipFee = Utils.findRequiredViewAsType(source, R.id.tv_swipe_fee, "field 'mTvSwipFee'", TextView.class);
    target.mSettleCard = Utils.findRequiredViewAsType(source, R.id.tv_settle_card, "field 'mSettleCard'", TextView.class);
    target.mSettleType = Utils.findRequiredViewAsType(source, R.id.tv_settle_type, "field 'mSettleType'", TextView.class);
    target.mTvSettleAmount = Utils.findRequiredViewAsType(source, R.id.tv_settle_amount, "field 'mTvSettleAmount'", TextView.class);
    target.mTextSettleAmount = Utils.findRequiredViewAsType(source, R.id.text_settle_amount, "field 'mTextSettleAmount'", TextView.class);
    target.mTvSettleFee = Utils.findRequiredViewAsType(source, R.id.tv_settle_fee, "field 'mTvSettleFee'", TextView.class);
    target.mSettlePocess = Utils.findRequiredViewAsType(source, R.id.tv_settle_process, "field 'mSettlePocess'", TextView.class);
    target.mCashResult = Utils.findRequiredViewAsType(source, R.id.tv_settle_result, "field 'mCashResult'", TextView.class);
    target.mExpectDate = Utils.findRequiredViewAsType(source, R.id.tv_expect_date, "field 'mExpectDate'", TextView.class);
    target.mSwipSucc = Utils.findRequiredViewAsType(source, R.id.iv_swip_succ, "field 'mSwipSucc'", TextView.class);
    target.mTextSettleProcess = Utils.findRequiredViewAsType(source, R.id.text_settle_process, "field 'mTextSettleProcess'", TextView.class);
    target.mTradeTime = Utils.findRequiredViewAsType(source, R.id.tv_creat_time, "field 'mTradeTime'", TextView.class);
    target.mWaite1 = Utils.findRequiredViewAsType(source, R.id.rl_waite_payment1, "field 'mWaite1'", RelativeLayout.class);
    target.mSettleprocess = Utils.findRequiredViewAsType(source, R.id.rl_settle_process, "field 'mSettleprocess'", RelativeLayout.class);
    target.mLine1 = Utils.findRequiredViewAsType(source, R.id.rl_vertical_line1, "field 'mLine1'", RelativeLayout.class);
    target.mRlSellteFee = Utils.findRequiredViewAsType(source, R.id.rl_settle_fee, "field 'mRlSellteFee'", RelativeLayout.class);
    target.mExpectAmount = Utils.findRequiredViewAsType(source, R.id.rl_expect_amount, "field 'mExpectAmount'", RelativeLayout.class);
    target.mRlSettleType = Utils.findRequiredViewAsType(source, R.id.rl_settle_type, "field 'mRlSettleType'", RelativeLayout.class);
    target.mRlSettleCard = Utils.findRequiredViewAsType(source, R.id.rl_settle_card, "field 'mRlSettleCard'", RelativeLayout.class);
    // The left button is looked up only for its click handler, so it is kept in leftBtnView rather
    // than in a field of the target.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    leftBtnView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been reset,
    // so a fast double tap does not call onClick twice.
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
    // Copied to a local before the field is cleared, so the nulling below can still reach the
    // activity.
    UINewCashDetail target = this.target;
    // A second call finds the field already null and fails at once instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlueLine = null;
    target.mGrayLine = null;
    target.mPayMent = null;
    target.mPayMent2 = null;
    target.mBankImage = null;
    target.mWaitePayment = null;
    target.mCardName = null;
    target.mTradeAmount = null;
    target.mCashAmount = null;
    target.mTextSwipFee = null;
    target.mTvSwipFee = null;
    target.mSettleCard = null;
    target.mSettleType = null;
    target.mTvSettleAmount = null;
    target.mTextSettleAmount = null;
    target.mTvSettleFee = null;
    target.mSettlePocess = null;
    target.mCashResult = null;
    target.mExpectDate = null;
    target.mSwipSucc = null;
    target.mTextSettleProcess = null;
    target.mTradeTime = null;
    target.mWaite1 = null;
    target.mSettleprocess = null;
    target.mLine1 = null;
    target.mRlSellteFee = null;
    target.mExpectAmount = null;
    target.mRlSettleType = null;
    target.mRlSettleCard = null;

    // Detaching the listener drops the button's link to the anonymous class, which holds the
    // target activity.
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
  }
}
