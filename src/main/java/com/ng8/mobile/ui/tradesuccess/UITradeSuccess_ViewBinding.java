/*
 * Connects a UITradeSuccess screen to its layout through ButterKnife. The constructor finds each
 * required view in source and stores it in the matching field of target. Clickable views also get
 * a DebouncingOnClickListener that forwards every click to the single target.onClick. Two label
 * strings are read from resources at the same time. unbind reverses this by clearing the view
 * fields, detaching each listener and dropping target, after which a second unbind throws.
 */
package com.ng8.mobile.ui.tradesuccess;

import android.content.res.Resources;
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

public class UITradeSuccess_ViewBinding<T extends UITradeSuccess> implements Unbinder {
  /**
   * Set to null at the end of unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * These private fields keep every clickable view, including ones with no field on target, so
   * unbind can remove their listeners.
   */
  private View viewIvAdv;

  private View viewTvHeaderRight;

  private View viewIvBottomImg;

  private View viewImgVip;

  private View viewImgVipClose;

  private View viewIvCreditCardActivity;

  private View viewLlLookXiangqing;

  private View viewIvRedPaperOpen;

  private View viewTvGetIntegral;

  private View viewTvAnotherDeal;

  private View viewTvSpendIntegral;

  @UiThread
  public UITradeSuccess_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from source or the view has a different
    // type. The quoted text names the field in that error message.
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    // Clickable views are first found as plain Views, so the same View can be both cast into the
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_adv, "field 'mIvAdv' and method 'onClick'");
    target.mIvAdv = Utils.castView(view, R.id.iv_adv, "field 'mIvAdv'", ImageView.class);
    viewIvAdv = view;
    // Every listener calls the same target.onClick, so that method has to tell the views apart,
    // for example by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBottomAdv = Utils.findRequiredViewAsType(source, R.id.ll_bottom_advert, "field 'mBottomAdv'", LinearLayout.class);
    target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_header_right_btn, "field 'mTvRight' and method 'onClick'");
    target.mTvRight = Utils.castView(view, R.id.tv_header_right_btn, "field 'mTvRight'", TextView.class);
    viewTvHeaderRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTradeTime = Utils.findRequiredViewAsType(source, R.id.tv_trade_time, "field 'mTvTradeTime'", TextView.class);
    target.mPaperAmount = Utils.findRequiredViewAsType(source, R.id.tv_red_paper_amount, "field 'mPaperAmount'", TextView.class);
    // mLine and mTvLeft are bound as plain View, with no type check and no listener.
    target.mLine = Utils.findRequiredView(source, R.id.v_header_line, "field 'mLine'");
    target.mTvLeft = Utils.findRequiredView(source, R.id.tv_header_left_btn, "field 'mTvLeft'");
    view = Utils.findRequiredView(source, R.id.iv_bottom_img, "field 'ivBottomImg' and method 'onClick'");
    target.ivBottomImg = Utils.castView(view, R.id.iv_bottom_img, "field 'ivBottomImg'", ImageView.class);
    viewIvBottomImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_vip, "field 'imgVip' and method 'onClick'");
    target.imgVip = Utils.castView(view, R.id.img_vip, "field 'imgVip'", ImageView.class);
    viewImgVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_vip_close, "field 'imgVipClose' and method 'onClick'");
    target.imgVipClose = Utils.castView(view, R.id.img_vip_close, "field 'imgVipClose'", ImageView.class);
    viewImgVipClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vip = Utils.findRequiredViewAsType(source, R.id.rl_vip_show, "field 'vip'", RelativeLayout.class);
    target.mRedPaper = Utils.findRequiredViewAsType(source, R.id.ll_red_paper, "field 'mRedPaper'", RelativeLayout.class);
    target.mTvIntegralAmount = Utils.findRequiredViewAsType(source, R.id.tv_integral_amount, "field 'mTvIntegralAmount'", TextView.class);
    target.mTvIntegralLabel = Utils.findRequiredViewAsType(source, R.id.tv_integral_label, "field 'mTvIntegralLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_credit_card_activity, "field 'mIvCreditCardActivity' and method 'onClick'");
    target.mIvCreditCardActivity = Utils.castView(view, R.id.iv_credit_card_activity, "field 'mIvCreditCardActivity'", ImageView.class);
    viewIvCreditCardActivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view and the ones up to tv_spend_integral have no field on target. They are bound only
    // to receive clicks, and the binding's own fields are the only references kept to them.
    view = Utils.findRequiredView(source, R.id.ll_look_xiangqing, "method 'onClick'");
    viewLlLookXiangqing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_red_paper_open, "method 'onClick'");
    viewIvRedPaperOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_integral, "method 'onClick'");
    viewTvGetIntegral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_another_deal, "method 'onClick'");
    viewTvAnotherDeal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_spend_integral, "method 'onClick'");
    viewTvSpendIntegral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The labels are read once, at bind time, from the resources of source.
    Resources res = source.getResources();
    target.plusLabel = res.getString(R.string.money_plus_label);
    target.integralLabel = res.getString(R.string.money_equals_label);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only view fields are cleared; plusLabel and integralLabel stay on target.
    target.mTvAmount = null;
    target.mIvAdv = null;
    target.mBottomAdv = null;
    target.mTvHeader = null;
    target.mTvRight = null;
    target.mTvTradeTime = null;
    target.mPaperAmount = null;
    target.mLine = null;
    target.mTvLeft = null;
    target.ivBottomImg = null;
    target.imgVip = null;
    target.imgVipClose = null;
    target.vip = null;
    target.mRedPaper = null;
    target.mTvIntegralAmount = null;
    target.mTvIntegralLabel = null;
    target.mIvCreditCardActivity = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // target even if they outlive the binding.
    viewIvAdv.setOnClickListener(null);
    viewIvAdv = null;
    viewTvHeaderRight.setOnClickListener(null);
    viewTvHeaderRight = null;
    viewIvBottomImg.setOnClickListener(null);
    viewIvBottomImg = null;
    viewImgVip.setOnClickListener(null);
    viewImgVip = null;
    viewImgVipClose.setOnClickListener(null);
    viewImgVipClose = null;
    viewIvCreditCardActivity.setOnClickListener(null);
    viewIvCreditCardActivity = null;
    viewLlLookXiangqing.setOnClickListener(null);
    viewLlLookXiangqing = null;
    viewIvRedPaperOpen.setOnClickListener(null);
    viewIvRedPaperOpen = null;
    viewTvGetIntegral.setOnClickListener(null);
    viewTvGetIntegral = null;
    viewTvAnotherDeal.setOnClickListener(null);
    viewTvAnotherDeal = null;
    viewTvSpendIntegral.setOnClickListener(null);
    viewTvSpendIntegral = null;

    // Marks the binding as cleared for the guard above.
    this.target = null;
  }
}
