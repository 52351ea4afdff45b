/*
 * Binds the risk-case fragment's views into its fields and routes clicks on the back-home view to
 * the fragment's onClick. The fragment keeps the returned binding as its unbinder and calls unbind
 * in onDestroyView. That call nulls the fields and detaches the listener.
 */
package com.bramelin.mobile.ui.tradeauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIRiskCaseFragment_ViewBinding implements Unbinder {
  private UIRiskCaseFragment target;

  private View backHomeClickView;

  /**
   * The fragment passes its inflated view as the search root; any missing id throws
   * IllegalStateException naming the field.
   */
  @UiThread
  public UIRiskCaseFragment_ViewBinding(final UIRiskCaseFragment target, View source) {
    this.target = target;

    View view;
    target.mLlSettleFreeze = Utils.findRequiredViewAsType(source, R.id.ll_settle_freeze, "field 'mLlSettleFreeze'", LinearLayout.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_settle_freeze_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_settle_freeze, "field 'mRecycleView'", RecyclerView.class);
    target.mWarnContent = Utils.findRequiredViewAsType(source, R.id.tv_settle_freeze, "field 'mWarnContent'", TextView.class);
    target.mWarnContentTwo = Utils.findRequiredViewAsType(source, R.id.tv_settle_freeze_two, "field 'mWarnContentTwo'", TextView.class);
    target.mEmptyInfo = Utils.findRequiredViewAsType(source, R.id.empty_info, "field 'mEmptyInfo'", TextView.class);
    // mTvTips is held as a plain View, so no type check is made for it.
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
    UIRiskCaseFragment target = this.target;
    // Throws on a second unbind, since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlSettleFreeze = null;
    target.mLlEmpty = null;
    target.mRecycleView = null;
    target.mWarnContent = null;
    target.mWarnContentTwo = null;
    target.mEmptyInfo = null;
    target.mTvTips = null;

    // Detaching the listener drops its captured reference to the fragment.
    backHomeClickView.setOnClickListener(null);
    backHomeClickView = null;
  }
}
