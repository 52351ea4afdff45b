/*
 * ButterKnife binding that fills UITradePlan's three view fields from the inflated layout and sets
 * them back to null on unbind.
 */
package com.ng8.mobile.ui.scavengingpayment.tradeplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class UITradePlan_ViewBinding<T extends UITradePlan> implements Unbinder {
  protected T target;

  @UiThread
  public UITradePlan_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name if the id is missing or the view
    // has a different type.
    target.rvTradePlan = Utils.findRequiredViewAsType(source, R.id.rv_trade_plan, "field 'rvTradePlan'", RecyclerView.class);
    target.mLlTradePlanEmpty = Utils.findRequiredViewAsType(source, R.id.ll_trade_plan_empty, "field 'mLlTradePlanEmpty'", LinearLayout.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_list_view, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Because the first unbind nulls target, a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvTradePlan = null;
    target.mLlTradePlanEmpty = null;
    target.mPtrFrame = null;

    this.target = null;
  }
}
