/*
 * Binds the six views of one plan-step row onto an AdptConfirmPlan.ItemViewHolder and clears them
 * again on unbind. The constructor looks up each view by id inside the row's root view and assigns
 * it to the holder's package-private field. unbind nulls the same fields and drops the target
 * reference, so a binding can be unbound only once.
 */
package com.ng8.mobile.ui.consume_plan.confirmplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class AdptConfirmPlan$ItemViewHolder_ViewBinding implements Unbinder {
  private AdptConfirmPlan.ItemViewHolder target;

  @UiThread
  public AdptConfirmPlan$ItemViewHolder_ViewBinding(AdptConfirmPlan.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each findRequired lookup throws an exception naming the quoted field when the id is absent
    // from the source view.
    target.mPlanDate = Utils.findRequiredViewAsType(source, R.id.tv_plan_date, "field 'mPlanDate'", TextView.class);
    target.mStoreName = Utils.findRequiredViewAsType(source, R.id.tv_stroe_name, "field 'mStoreName'", TextView.class);
    target.mStoreTag = Utils.findRequiredViewAsType(source, R.id.tv_store_tag, "field 'mStoreTag'", TextView.class);
    target.mLimitAmount = Utils.findRequiredViewAsType(source, R.id.tv_limit_amount, "field 'mLimitAmount'", TextView.class);
    target.mConsumeAddress = Utils.findRequiredViewAsType(source, R.id.tv_consume_adress, "field 'mConsumeAddress'", TextView.class);
    target.mProcessLine = Utils.findRequiredView(source, R.id.v_process_line, "field 'mProcessLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdptConfirmPlan.ItemViewHolder target = this.target;
    // A second unbind call throws here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlanDate = null;
    target.mStoreName = null;
    target.mStoreTag = null;
    target.mLimitAmount = null;
    target.mConsumeAddress = null;
    target.mProcessLine = null;
  }
}
