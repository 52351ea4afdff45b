/*
 * Binds and releases PlanTwoFragment's list and hint views. The constructor looks both up by id in
 * the fragment's root view and fails if either is missing or of the wrong type. unbind clears them
 * so the fragment stops holding the view tree.
 */
package com.ng8.mobile.ui.consume_plan.planfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class PlanTwoFragment_ViewBinding<T extends PlanTwoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PlanTwoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mLvPlanList = Utils.findRequiredViewAsType(source, R.id.lv_plan_list, "field 'mLvPlanList'", ListView.class);
    target.mMoreHint = Utils.findRequiredViewAsType(source, R.id.tv_more_hint, "field 'mMoreHint'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLvPlanList = null;
    target.mMoreHint = null;

    this.target = null;
  }
}
