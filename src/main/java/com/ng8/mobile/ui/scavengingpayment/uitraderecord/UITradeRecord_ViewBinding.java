/*
 * Binds the pull-to-refresh frame, the record list and the empty-list text of UITradeRecord to its
 * fields, failing at once if a required view is missing or of the wrong type; unbind nulls those
 * fields and then the target, so a second unbind throws.
 */
package com.ng8.mobile.ui.scavengingpayment.uitraderecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class UITradeRecord_ViewBinding<T extends UITradeRecord> implements Unbinder {
  protected T target;

  @UiThread
  public UITradeRecord_ViewBinding(T target, View source) {
    this.target = target;

    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_recycle_view, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_trade_record, "field 'mRecycleView'", RecyclerView.class);
    target.mTvNoneList = Utils.findRequiredViewAsType(source, R.id.tv_none_list, "field 'mTvNoneList'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After unbind these fields are null, so no view work on the activity may follow.
    target.mPtrFrame = null;
    target.mRecycleView = null;
    target.mTvNoneList = null;

    this.target = null;
  }
}
