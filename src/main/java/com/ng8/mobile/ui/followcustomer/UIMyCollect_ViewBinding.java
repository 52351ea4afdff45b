/*
 * Connects the four view fields of a UIMyCollect to views found in a root view, and later detaches
 * them. The constructor fills the fields, and unbind clears them and its own target reference.
 */
package com.ng8.mobile.ui.followcustomer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class UIMyCollect_ViewBinding<T extends UIMyCollect> implements Unbinder {
  protected T target;

  @UiThread
  public UIMyCollect_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of the stated class; the quoted field name
    // identifies the field in that error.
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list_view, "field 'mRvList'", RecyclerView.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_list_view, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.ll_collect_empty, "field 'mEmpty'", LinearLayout.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.rl_root_layout, "field 'mRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvList = null;
    target.mPtrFrame = null;
    target.mEmpty = null;
    target.mRoot = null;

    this.target = null;
  }
}
