/*
 * Binds the result screen's views to the activity's fields and routes clicks on the VIP text and
 * header left button to its onClick. The constructor looks up each required view in the source
 * layout and casts it to the field's type. unbind clears the same fields and listeners so the
 * activity's views are released, and it may run only once.
 */
package com.ng8.mobile.ui.CreditLife.traderesult;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UICreditLifeTradeResult_ViewBinding<T extends UICreditLifeTradeResult> implements Unbinder {
  protected T target;

  private View goVipView;

  private View leftBtnView;

  @UiThread
  public UICreditLifeTradeResult_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeader'", TextView.class);
    target.mIvResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'mIvResult'", ImageView.class);
    target.mTvTradeTime = Utils.findRequiredViewAsType(source, R.id.tv_trade_time, "field 'mTvTradeTime'", TextView.class);
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_go_vip, "field 'mTvGoVip' and method 'onClick'");
    target.mTvGoVip = Utils.castView(view, R.id.tv_go_vip, "field 'mTvGoVip'", TextView.class);
    goVipView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "field 'mTvLeft' and method 'onClick'");
    target.mTvLeft = view;
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, which enforces the call-once rule.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvHeader = null;
    target.mIvResult = null;
    target.mTvTradeTime = null;
    target.mTvResult = null;
    target.mTvGoVip = null;
    target.mTvLeft = null;

    // Listeners are removed through the kept view references because the target's fields have just
    // been cleared.
    goVipView.setOnClickListener(null);
    goVipView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;

    this.target = null;
  }
}
