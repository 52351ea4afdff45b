/*
 * Binds the list and hint views of PlanTwoFragment to its fields and clears them again. The
 * constructor looks each view up by id and fails if one is missing or of the wrong type, and
 * unbind nulls the fields.
 */
package com.bramelin.mobile.ui.consume_plan.planfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class PlanTwoFragment_ViewBinding implements Unbinder {
  private PlanTwoFragment target;

  @UiThread
  public PlanTwoFragment_ViewBinding(PlanTwoFragment target, View source) {
    this.target = target;

    target.mLvPlanList = Utils.findRequiredViewAsType(source, R.id.lv_plan_list, "field 'mLvPlanList'", ListView.class);
    target.mMoreHint = Utils.findRequiredViewAsType(source, R.id.tv_more_hint, "field 'mMoreHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanTwoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind reaches the exception above.
    this.target = null;

    target.mLvPlanList = null;
    target.mMoreHint = null;
  }
}
