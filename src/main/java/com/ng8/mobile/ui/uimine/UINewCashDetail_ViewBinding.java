/*
 * Binds the views of a cash detail screen to fields on a UINewCashDetail target and forwards taps
 * on the header left button to the target's onClick. The constructor looks up each view in the
 * source by id and stores it on the target, then attaches the button's listener. unbind reverses
 * this by nulling the same fields and detaching the listener. Construct once, then unbind at most
 * once: a second unbind throws because target is already null.
 */
package com.ng8.mobile.ui.uimine;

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

/**
 * The type parameter lets a subclass of UINewCashDetail be bound with the same field assignments,
 * since every field is reached through T.
 */
public class UINewCashDetail_ViewBinding<T extends UINewCashDetail> implements Unbinder {
  /**
   * This is non-null from construction until unbind. unbind uses null here as its "already
   * cleared" marker.
   */
  protected T target;

  /**
   * The button is kept only so unbind can remove the click listener set on it; the target has no
   * field for it.
   */
  private View viewHeaderLeftBtn;

  /**
   * Must run on the UI thread. If any lookup throws, the fields assigned before it stay set and no
   * listener is attached.
   */
  @UiThread
  public UINewCashDetail_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not the
    // requested class. The quoted string names the field in that error message.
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
    // A plain View lookup is enough here, because only a listener is attached. The description
    // names the method that needed the view.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    viewHeaderLeftBtn = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is passed through so the target can tell which control fired.
        target.onClick(v);
      }
    });
  }

  /**
   * Subclasses that override this must call it, or these fields and the listener stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Checking first makes a repeated unbind fail with a clear message instead of a
    // NullPointerException on viewHeaderLeftBtn.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    // Clearing each view field lets the screen's views be released even if the target object lives
    // on.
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

    // Removing the listener drops the anonymous class's reference to target, which would otherwise
    // keep the target reachable through the view.
    viewHeaderLeftBtn.setOnClickListener(null);
    viewHeaderLeftBtn = null;

    // Cleared last so the guard above trips on any later call.
    this.target = null;
  }
}
