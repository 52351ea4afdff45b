/*
 * Connects UIRiskCaseFragment's fields to the views of its layout, and routes clicks on the
 * back-home view to the fragment's onClick. unbind clears those fields and the listener, and can
 * run only once per binding.
 */
package com.ng8.mobile.ui.tradeauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIRiskCaseFragment_ViewBinding<T extends UIRiskCaseFragment> implements Unbinder {
  protected T target;

  private View viewBackHome;

  @UiThread
  public UIRiskCaseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLlSettleFreeze = Utils.findRequiredViewAsType(source, R.id.ll_settle_freeze, "field 'mLlSettleFreeze'", LinearLayout.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_settle_freeze_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_settle_freeze, "field 'mRecycleView'", RecyclerView.class);
    target.mWarnContent = Utils.findRequiredViewAsType(source, R.id.tv_settle_freeze, "field 'mWarnContent'", TextView.class);
    target.mWarnContentTwo = Utils.findRequiredViewAsType(source, R.id.tv_settle_freeze_two, "field 'mWarnContentTwo'", TextView.class);
    target.mEmptyInfo = Utils.findRequiredViewAsType(source, R.id.empty_info, "field 'mEmptyInfo'", TextView.class);
    // The tips view is stored as a plain View, so it needs no cast.
    target.mTvTips = Utils.findRequiredView(source, R.id.tv_risk_tips1, "field 'mTvTips'");
    // Back-home is bound only for its click. No fragment field refers to it, so viewBackHome keeps
    // it for unbind.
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
    // target is nulled only at the end of unbind, so a repeated call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlSettleFreeze = null;
    target.mLlEmpty = null;
    target.mRecycleView = null;
    target.mWarnContent = null;
    target.mWarnContentTwo = null;
    target.mEmptyInfo = null;
    target.mTvTips = null;

    // The listener captures the fragment, so it is removed to stop the view from keeping the
    // fragment reachable.
    viewBackHome.setOnClickListener(null);
    viewBackHome = null;

    this.target = null;
  }
}
