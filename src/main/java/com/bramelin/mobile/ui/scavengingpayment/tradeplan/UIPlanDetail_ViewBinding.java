/*
 * Binds UIPlanDetail's bank icon, card-info text and plan list by looking each id up in `source`,
 * by default the window's decor view. Each lookup casts to the expected type and throws if the
 * view is missing or of another type. `unbind` nulls the three fields and clears `target`, so a
 * second `unbind` throws IllegalStateException.
 */
package com.bramelin.mobile.ui.scavengingpayment.tradeplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIPlanDetail_ViewBinding implements Unbinder {
  private UIPlanDetail target;

  @UiThread
  public UIPlanDetail_ViewBinding(UIPlanDetail target) {
    // Looking up views in the decor view works only after the activity's content view has been
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIPlanDetail_ViewBinding(UIPlanDetail target, View source) {
    this.target = target;

    target.mIvBankIcon = Utils.findRequiredViewAsType(source, R.id.iv_bank_icon, "field 'mIvBankIcon'", ImageView.class);
    target.mTvBankCardInfo = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_info, "field 'mTvBankCardInfo'", TextView.class);
    target.mRvPlanList = Utils.findRequiredViewAsType(source, R.id.lv_trade_plan_list, "field 'mRvPlanList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIPlanDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBankIcon = null;
    target.mTvBankCardInfo = null;
    target.mRvPlanList = null;
  }
}
