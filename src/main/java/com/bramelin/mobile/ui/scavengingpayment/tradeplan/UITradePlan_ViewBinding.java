/*
 * Binds UITradePlan's sticky list, pull-to-refresh frame and empty-state layout by looking each id
 * up in `source`, casting it and storing it on the target. A missing view or a wrong type makes
 * the lookup throw. `unbind` nulls those three fields and clears `target`, so only the first call
 * succeeds.
 */
package com.bramelin.mobile.ui.scavengingpayment.tradeplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class UITradePlan_ViewBinding implements Unbinder {
  private UITradePlan target;

  @UiThread
  public UITradePlan_ViewBinding(UITradePlan target) {
    // The decor view is used as the root for lookups, so this constructor must run after the
    // activity's layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UITradePlan_ViewBinding(UITradePlan target, View source) {
    this.target = target;

    target.mLvTradePlanList = Utils.findRequiredViewAsType(source, R.id.rl_trade_plan_list, "field 'mLvTradePlanList'", StickyListHeadersListView.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_list_view, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.mLlTradePlanEmpty = Utils.findRequiredViewAsType(source, R.id.ll_trade_plan_empty, "field 'mLlTradePlanEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UITradePlan target = this.target;
    // Clearing `target` first makes any later `unbind` call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvTradePlanList = null;
    target.mPtrFrame = null;
    target.mLlTradePlanEmpty = null;
  }
}
