/*
 * Binds the views of a UISubMain layout to the target's fields and routes their clicks to
 * target.onClick, in the ButterKnife generated-binding style. The constructor looks up each id in
 * source, casting where a field needs a specific type. For every clickable view it installs a
 * DebouncingOnClickListener that calls target.onClick with the clicked view, and keeps that view
 * in a private field. unbind reverses this: it nulls the target's fields, detaches each listener
 * and drops the target. The binding is meant to be created once after the layout exists and
 * unbound once; a second unbind throws.
 */
package com.ng8.mobile.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.widget.XRadioGroup;
import com.ng8.mobile.R;
import com.ng8.mobile.widget.ImageCycleView;
import com.ng8.mobile.widget.Wave;

public class UISubMain_ViewBinding<T extends UISubMain> implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value afterwards is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Views that receive click listeners are kept in these fields only so unbind can detach those
   * listeners.
   */
  private View partnerView;

  private View fissionEnterView;

  private View punchInView;

  private View nfcPayView;

  private View lightingPayView;

  private View leftCardView;

  private View rightCardView;

  private View unswipTradeView;

  private View swipTradeView;

  private View posPayView;

  private View qrPayView;

  private View toUseView;

  private View getMoreView;

  @UiThread
  public UISubMain_ViewBinding(final T target, View source) {
    this.target = target;

    target.mWave1 = Utils.findRequiredViewAsType(source, R.id.wave1, "field 'mWave1'", Wave.class);
    target.mWave2 = Utils.findRequiredViewAsType(source, R.id.wave2, "field 'mWave2'", Wave.class);
    // One temporary is reused for every view that both fills a field and takes a click.
    View view;
    // A single lookup serves both roles: findRequiredView fetches the view, castView checks it
    // against RelativeLayout for the field, and the same view then receives the listener.
    view = Utils.findRequiredView(source, R.id.rl_ngbao_activity, "field 'mRlPartner' and method 'onClick'");
    target.mRlPartner = Utils.castView(view, R.id.rl_ngbao_activity, "field 'mRlPartner'", RelativeLayout.class);
    partnerView = view;
    // Every listener forwards to the same target.onClick, so the target tells clicks apart by the
    // view's id. The debouncing base drops further clicks on any debounced view until the main
    // thread re-enables it, so one tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSlPart3 = Utils.findRequiredViewAsType(source, R.id.sl_part2, "field 'mSlPart3'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.fl_fission_enter, "field 'mFlFissionEnter' and method 'onClick'");
    // Bound without castView, so this field is filled with the plain View returned by the lookup.
    target.mFlFissionEnter = view;
    fissionEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_sub_main_punch_in_iv, "field 'mDailyAttendance' and method 'onClick'");
    target.mDailyAttendance = view;
    punchInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Also a plain View. It is only bound to a field and gets no click handling.
    target.mFlParent = Utils.findRequiredView(source, R.id.sub_main_guide, "field 'mFlParent'");
    target.mIvQuan1 = Utils.findRequiredViewAsType(source, R.id.iv_quan_1, "field 'mIvQuan1'", ImageView.class);
    target.mIvQuan2 = Utils.findRequiredViewAsType(source, R.id.iv_quan_2, "field 'mIvQuan2'", ImageView.class);
    target.mIvQuan3 = Utils.findRequiredViewAsType(source, R.id.iv_quan_3, "field 'mIvQuan3'", ImageView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.image_cycle_view, "field 'mAdView'", ImageCycleView.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.mFirstImageView = Utils.findRequiredViewAsType(source, R.id.image_first_view, "field 'mFirstImageView'", ImageCycleView.class);
    target.mFirstBanner = Utils.findRequiredViewAsType(source, R.id.ll_first_banner, "field 'mFirstBanner'", LinearLayout.class);
    target.mDefaultTradeType = Utils.findRequiredViewAsType(source, R.id.ll_default_trade_type, "field 'mDefaultTradeType'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_nfc_pay, "field 'mNfcPay' and method 'onClick'");
    target.mNfcPay = Utils.castView(view, R.id.ll_nfc_pay, "field 'mNfcPay'", LinearLayout.class);
    nfcPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTradeType = Utils.findRequiredViewAsType(source, R.id.ll_trade_type, "field 'mTradeType'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_lighting_pay, "field 'mLightingPay' and method 'onClick'");
    target.mLightingPay = Utils.castView(view, R.id.ll_lighting_pay, "field 'mLightingPay'", LinearLayout.class);
    lightingPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left_card, "field 'mImageLeftCard' and method 'onClick'");
    target.mImageLeftCard = Utils.castView(view, R.id.iv_left_card, "field 'mImageLeftCard'", ImageView.class);
    leftCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_card, "field 'mImageRightCard' and method 'onClick'");
    target.mImageRightCard = Utils.castView(view, R.id.iv_right_card, "field 'mImageRightCard'", ImageView.class);
    rightCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSuggestTitle = Utils.findRequiredViewAsType(source, R.id.tv_suggest_title, "field 'mSuggestTitle'", TextView.class);
    // The pager and the radio group are only bound here. Any link between the current page and the
    // selected button is left to the target.
    target.mVpTradeType = Utils.findRequiredViewAsType(source, R.id.vp_trade_type, "field 'mVpTradeType'", ViewPager.class);
    target.mRgTradeType = Utils.findRequiredViewAsType(source, R.id.rg_trade_type, "field 'mRgTradeType'", XRadioGroup.class);
    // The two radio buttons get ordinary debounced click listeners rather than a checked-change
    // listener. As a result, target.onClick sees a tap even when the button is already checked.
    view = Utils.findRequiredView(source, R.id.rb_unswip_trade, "field 'mRbUnSwip' and method 'onClick'");
    target.mRbUnSwip = Utils.castView(view, R.id.rb_unswip_trade, "field 'mRbUnSwip'", RadioButton.class);
    unswipTradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_swip_trade, "field 'mRbSwip' and method 'onClick'");
    target.mRbSwip = Utils.castView(view, R.id.rb_swip_trade, "field 'mRbSwip'", RadioButton.class);
    swipTradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_function_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.slide_indicator_point, "field 'mSeekBar'", SeekBar.class);
    target.mTvRebateAmount = Utils.findRequiredViewAsType(source, R.id.tv_available_rebate_amount, "field 'mTvRebateAmount'", TextView.class);
    target.mClRebateInfo = Utils.findRequiredViewAsType(source, R.id.cl_rebate_info, "field 'mClRebateInfo'", ConstraintLayout.class);
    // Method-only binding: there is no field on the target, and the view is kept solely so unbind
    // can detach its listener.
    view = Utils.findRequiredView(source, R.id.ll_pos_pay, "method 'onClick'");
    posPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qr_pay, "method 'onClick'");
    qrPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_use, "method 'onClick'");
    toUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_more, "method 'onClick'");
    getMoreView = view;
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
    T target = this.target;
    // Reading the field into a local and checking it makes a second unbind fail with
    // IllegalStateException instead of running again on nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field means the target no longer holds references into the view
    // hierarchy after unbind.
    target.mWave1 = null;
    target.mWave2 = null;
    target.mRlPartner = null;
    target.mSlPart3 = null;
    target.mFlFissionEnter = null;
    target.mDailyAttendance = null;
    target.mFlParent = null;
    target.mIvQuan1 = null;
    target.mIvQuan2 = null;
    target.mIvQuan3 = null;
    target.mAdView = null;
    target.mLlContainer = null;
    target.mFirstImageView = null;
    target.mFirstBanner = null;
    target.mDefaultTradeType = null;
    target.mNfcPay = null;
    target.mTradeType = null;
    target.mLightingPay = null;
    target.mImageLeftCard = null;
    target.mImageRightCard = null;
    target.mSuggestTitle = null;
    target.mVpTradeType = null;
    target.mRgTradeType = null;
    target.mRbUnSwip = null;
    target.mRbSwip = null;
    target.mRecyclerView = null;
    target.mSeekBar = null;
    target.mTvRebateAmount = null;
    target.mClRebateInfo = null;

    // Each listener captures target, so it is removed from its view before the view reference is
    // dropped. Otherwise the view would still reach the target through the listener.
    partnerView.setOnClickListener(null);
    partnerView = null;
    fissionEnterView.setOnClickListener(null);
    fissionEnterView = null;
    punchInView.setOnClickListener(null);
    punchInView = null;
    nfcPayView.setOnClickListener(null);
    nfcPayView = null;
    lightingPayView.setOnClickListener(null);
    lightingPayView = null;
    leftCardView.setOnClickListener(null);
    leftCardView = null;
    rightCardView.setOnClickListener(null);
    rightCardView = null;
    unswipTradeView.setOnClickListener(null);
    unswipTradeView = null;
    swipTradeView.setOnClickListener(null);
    swipTradeView = null;
    posPayView.setOnClickListener(null);
    posPayView = null;
    qrPayView.setOnClickListener(null);
    qrPayView = null;
    toUseView.setOnClickListener(null);
    toUseView = null;
    getMoreView.setOnClickListener(null);
    getMoreView = null;

    // Cleared last, after all fields and listeners, marking the binding as unbound for the check
    // at the top.
    this.target = null;
  }
}
