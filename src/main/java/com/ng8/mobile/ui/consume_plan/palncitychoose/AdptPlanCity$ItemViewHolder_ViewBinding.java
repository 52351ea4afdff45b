/*
 * Fills the four view fields of an AdptPlanCity item holder from its inflated item view, and later
 * sets them back to null. The holder's constructor runs this through ButterKnife.bind, so the
 * fields are ready before onBindViewHolder first uses them.
 */
package com.ng8.mobile.ui.consume_plan.palncitychoose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

/**
 * This binds the four views of an ItemViewHolder. A missing id or a wrong view type throws while
 * the holder is being built.
 */
public class AdptPlanCity$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Remembered so that unbind clears the same holder; null means the bindings were already
   * cleared.
   */
  private AdptPlanCity.ItemViewHolder target;

  @UiThread
  public AdptPlanCity$ItemViewHolder_ViewBinding(AdptPlanCity.ItemViewHolder target, View source) {
    this.target = target;

    // Each id must exist in the item_gridview_paln_consume layout that AdptPlanCity inflates for
    // every holder.
    target.mCityBg = Utils.findRequiredViewAsType(source, R.id.iv_city_bg, "field 'mCityBg'", ImageView.class);
    target.mPlanName = Utils.findRequiredViewAsType(source, R.id.tv_plan_name, "field 'mPlanName'", TextView.class);
    target.mPlanDays = Utils.findRequiredViewAsType(source, R.id.tv_plan_days, "field 'mPlanDays'", TextView.class);
    target.mItemRoot = Utils.findRequiredViewAsType(source, R.id.fl_item_root, "field 'mItemRoot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdptPlanCity.ItemViewHolder target = this.target;
    // Calling unbind twice throws rather than returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCityBg = null;
    target.mPlanName = null;
    target.mPlanDays = null;
    target.mItemRoot = null;
  }
}
