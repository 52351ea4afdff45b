/*
 * Connects UISecurityManagerActivity's annotated fields and clicks to views in a layout. The
 * constructor fills seven fields from required views and forwards clicks on both header buttons to
 * onClick. unbind nulls the fields, removes both listeners and can run only once.
 */
package com.ng8.mobile.ui.tradeauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.widget.XRadioGroup;
import com.ng8.mobile.R;
import com.ng8.mobile.widget.CustomerViewPager;

public class UISecurityManagerActivity_ViewBinding<T extends UISecurityManagerActivity> implements Unbinder {
  protected T target;

  /**
   * Held only to clear its listener in unbind; the left button has no field, so headerLeftView is
   * its sole reference here.
   */
  private View headerRightView;

  private View headerLeftView;

  @UiThread
  public UISecurityManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRgRisk = Utils.findRequiredViewAsType(source, R.id.rg_risk_group, "field 'mRgRisk'", XRadioGroup.class);
    target.mVpTradeAuth = Utils.findRequiredViewAsType(source, R.id.vp_trade_auth, "field 'mVpTradeAuth'", CustomerViewPager.class);
    target.mTvSettleCount = Utils.findRequiredViewAsType(source, R.id.tv_settle_count, "field 'mTvSettleCount'", TextView.class);
    target.mTvTradeCount = Utils.findRequiredViewAsType(source, R.id.tv_trade_count, "field 'mTvTradeCount'", TextView.class);
    target.mTvFreezeCount = Utils.findRequiredViewAsType(source, R.id.tv_freeze_count, "field 'mTvFreezeCount'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_header_right_btn, "field 'mTvRight' and method 'onClick'");
    // The right button is both a field and a click target, so it is found once and then cast to
    // TextView; the cast fails with a message naming mTvRight if the view has another type.
    target.mTvRight = Utils.castView(view, R.id.tv_header_right_btn, "field 'mTvRight'", TextView.class);
    headerRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    headerLeftView = view;
    // Left button clicks go to the same onClick, which finishes the activity.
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
    // Calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRgRisk = null;
    target.mVpTradeAuth = null;
    target.mTvSettleCount = null;
    target.mTvTradeCount = null;
    target.mTvFreezeCount = null;
    target.mTvTitle = null;
    target.mTvRight = null;

    headerRightView.setOnClickListener(null);
    headerRightView = null;
    headerLeftView.setOnClickListener(null);
    headerLeftView = null;

    this.target = null;
  }
}
