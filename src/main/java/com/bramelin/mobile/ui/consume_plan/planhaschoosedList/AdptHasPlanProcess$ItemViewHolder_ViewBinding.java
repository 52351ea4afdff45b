/*
 * Copies the nine views of a plan-process row into the fields of an
 * AdptHasPlanProcess.ItemViewHolder and clears them again on unbind. The constructor runs once per
 * holder, and unbind may run only once afterwards because the first call drops the held target.
 */
package com.bramelin.mobile.ui.consume_plan.planhaschoosedList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class AdptHasPlanProcess$ItemViewHolder_ViewBinding implements Unbinder {
  private AdptHasPlanProcess.ItemViewHolder target;

  @UiThread
  public AdptHasPlanProcess$ItemViewHolder_ViewBinding(AdptHasPlanProcess.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the id is missing from the source
    // view or, for the typed lookups, names a view of another class; v_process_line is read as a
    // plain View.
    target.mPlanDate = Utils.findRequiredViewAsType(source, R.id.tv_plan_date, "field 'mPlanDate'", TextView.class);
    target.mStoreName = Utils.findRequiredViewAsType(source, R.id.tv_stroe_name, "field 'mStoreName'", TextView.class);
    target.mStoreTag = Utils.findRequiredViewAsType(source, R.id.tv_store_tag, "field 'mStoreTag'", TextView.class);
    target.mLimitAmount = Utils.findRequiredViewAsType(source, R.id.tv_limit_amount, "field 'mLimitAmount'", TextView.class);
    target.mConsumeAddress = Utils.findRequiredViewAsType(source, R.id.tv_consume_adress, "field 'mConsumeAddress'", TextView.class);
    target.mProcessLine = Utils.findRequiredView(source, R.id.v_process_line, "field 'mProcessLine'");
    target.mProcessRoot = Utils.findRequiredViewAsType(source, R.id.ll_process_root, "field 'mProcessRoot'", LinearLayout.class);
    target.mRlSroreInfo = Utils.findRequiredViewAsType(source, R.id.rl_stroe_info, "field 'mRlSroreInfo'", RelativeLayout.class);
    target.mProcessState = Utils.findRequiredViewAsType(source, R.id.iv_process_state, "field 'mProcessState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdptHasPlanProcess.ItemViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field makes the holder drop its references to the row views.
    target.mPlanDate = null;
    target.mStoreName = null;
    target.mStoreTag = null;
    target.mLimitAmount = null;
    target.mConsumeAddress = null;
    target.mProcessLine = null;
    target.mProcessRoot = null;
    target.mRlSroreInfo = null;
    target.mProcessState = null;
  }
}
