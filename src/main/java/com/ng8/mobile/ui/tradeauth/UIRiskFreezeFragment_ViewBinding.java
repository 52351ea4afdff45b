/*
 * Binds UIRiskFreezeFragment's list, empty-state, radio-group and tips fields to views in its
 * layout, and sends back-home clicks to the fragment's onClick. unbind nulls those fields, removes
 * the listener, and rejects a second call.
 */
package com.ng8.mobile.ui.tradeauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.widget.XRadioGroup;
import com.ng8.mobile.R;

public class UIRiskFreezeFragment_ViewBinding<T extends UIRiskFreezeFragment> implements Unbinder {
  protected T target;

  private View viewBackHome;

  @UiThread
  public UIRiskFreezeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRvListView = Utils.findRequiredViewAsType(source, R.id.rv_list_view, "field 'mRvListView'", RecyclerView.class);
    // The empty-state container and the tips view are bound as plain View, so no cast is made.
    target.mRlEmpty = Utils.findRequiredView(source, R.id.rl_container, "field 'mRlEmpty'");
    target.mTvEmptyInfo = Utils.findRequiredViewAsType(source, R.id.tv_empty_info, "field 'mTvEmptyInfo'", TextView.class);
    target.mRgRisk = Utils.findRequiredViewAsType(source, R.id.rg_risk_group, "field 'mRgRisk'", XRadioGroup.class);
    target.mTvTips = Utils.findRequiredView(source, R.id.tv_risk_tips1, "field 'mTvTips'");
    // Back-home is bound only for its click, so viewBackHome is the sole reference unbind can use
    // to clear the listener.
    view = Utils.findRequiredView(source, R.id.tv_back_home, "method 'onClick'");
    viewBackHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvListView = null;
    target.mRlEmpty = null;
    target.mTvEmptyInfo = null;
    target.mRgRisk = null;
    target.mTvTips = null;

    // Removes the listener that captures the fragment, so the view no longer keeps the fragment
    // reachable.
    viewBackHome.setOnClickListener(null);
    viewBackHome = null;

    this.target = null;
  }
}
