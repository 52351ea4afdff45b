/*
 * Binds the risk-freeze fragment's list, empty view, radio group and tips view, and routes
 * back-home clicks to the fragment's onClick. unbind nulls those fields and detaches the listener.
 */
package com.bramelin.mobile.ui.tradeauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.widget.XRadioGroup;
import com.bramelin.mobile.R;

public class UIRiskFreezeFragment_ViewBinding implements Unbinder {
  private UIRiskFreezeFragment target;

  private View backHomeClickView;

  @UiThread
  public UIRiskFreezeFragment_ViewBinding(final UIRiskFreezeFragment target, View source) {
    this.target = target;

    View view;
    target.mRvListView = Utils.findRequiredViewAsType(source, R.id.rv_list_view, "field 'mRvListView'", RecyclerView.class);
    // mRlEmpty and mTvTips are fetched as plain Views, so no type check is made for them.
    target.mRlEmpty = Utils.findRequiredView(source, R.id.rl_container, "field 'mRlEmpty'");
    target.mTvEmptyInfo = Utils.findRequiredViewAsType(source, R.id.tv_empty_info, "field 'mTvEmptyInfo'", TextView.class);
    target.mRgRisk = Utils.findRequiredViewAsType(source, R.id.rg_risk_group, "field 'mRgRisk'", XRadioGroup.class);
    target.mTvTips = Utils.findRequiredView(source, R.id.tv_risk_tips1, "field 'mTvTips'");
    view = Utils.findRequiredView(source, R.id.tv_back_home, "method 'onClick'");
    backHomeClickView = view;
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
    UIRiskFreezeFragment target = this.target;
    // Throws on a second unbind, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvListView = null;
    target.mRlEmpty = null;
    target.mTvEmptyInfo = null;
    target.mRgRisk = null;
    target.mTvTips = null;

    // Removing the listener drops its captured reference to the fragment.
    backHomeClickView.setOnClickListener(null);
    backHomeClickView = null;
  }
}
