/*
 * Fills the pull-to-refresh frame, the record list and the empty-list text of UITradeRecord from
 * its layout, and clears those fields in unbind. The single-argument constructor searches the
 * activity's decor view, so the content view must already be set.
 */
package com.bramelin.mobile.ui.scavengingpayment.uitraderecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class UITradeRecord_ViewBinding implements Unbinder {
  private UITradeRecord target;

  @UiThread
  public UITradeRecord_ViewBinding(UITradeRecord activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public UITradeRecord_ViewBinding(UITradeRecord target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_recycle_view, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_trade_record, "field 'mRecycleView'", RecyclerView.class);
    target.mTvNoneList = Utils.findRequiredViewAsType(source, R.id.tv_none_list, "field 'mTvNoneList'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UITradeRecord target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrFrame = null;
    target.mRecycleView = null;
    target.mTvNoneList = null;
  }
}
