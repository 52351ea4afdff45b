/*
 * Connects UIChooseCityPlan's @BindView fields to views in its layout and releases them again. The
 * one-argument constructor searches the activity window's decor view, and the two-argument one
 * searches any given root. Each field is filled by id with findRequiredViewAsType. unbind nulls
 * every bound field and the stored target, so calling it a second time throws
 * IllegalStateException.
 */
package com.ng8.mobile.ui.consume_plan.palncitychoose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIChooseCityPlan_ViewBinding implements Unbinder {
  private UIChooseCityPlan target;

  @UiThread
  public UIChooseCityPlan_ViewBinding(UIChooseCityPlan target) {
    // Delegates with the decor view, so the activity's content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIChooseCityPlan_ViewBinding(UIChooseCityPlan target, View source) {
    this.target = target;

    target.mTvPlanStatus = Utils.findRequiredViewAsType(source, R.id.tv_plan_status, "field 'mTvPlanStatus'", TextView.class);
    target.mTvPlanstatusLable = Utils.findRequiredViewAsType(source, R.id.tv_plan_status_lable, "field 'mTvPlanstatusLable'", TextView.class);
    target.mRvPlanList = Utils.findRequiredViewAsType(source, R.id.rv_plan_list, "field 'mRvPlanList'", RecyclerView.class);
    target.mTvCardInfo = Utils.findRequiredViewAsType(source, R.id.tv_swip_card_info, "field 'mTvCardInfo'", TextView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.city_plan_srl, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIChooseCityPlan target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPlanStatus = null;
    target.mTvPlanstatusLable = null;
    target.mRvPlanList = null;
    target.mTvCardInfo = null;
    target.mSwipeRefresh = null;
  }
}
