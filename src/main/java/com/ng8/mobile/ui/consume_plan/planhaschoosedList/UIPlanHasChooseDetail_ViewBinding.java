/*
 * Wires UIPlanHasChooseDetail's views. The constructor looks up required views in source, stores
 * them in the target's fields, and routes debounced clicks on the more button and the start button
 * to target.onClick. unbind undoes this and may run only once per binding.
 */
package com.ng8.mobile.ui.consume_plan.planhaschoosedList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIPlanHasChooseDetail_ViewBinding<T extends UIPlanHasChooseDetail> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listeners; the start button has no target field, so its
   * reference is held only here.
   */
  private View viewMoreRightBtn;

  private View viewStartSwip;

  @UiThread
  public UIPlanHasChooseDetail_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRvPlanProcess = Utils.findRequiredViewAsType(source, R.id.rv_plan_process, "field 'mRvPlanProcess'", RecyclerView.class);
    target.mTvMoreHint = Utils.findRequiredViewAsType(source, R.id.tv_more_hint, "field 'mTvMoreHint'", TextView.class);
    View view;
    // The view is fetched once and used both as the mIvMoreBtn field and as the click source, so
    // the same view gets both bindings.
    view = Utils.findRequiredView(source, R.id.iv_more_right_btn, "field 'mIvMoreBtn' and method 'onClick'");
    target.mIvMoreBtn = Utils.castView(view, R.id.iv_more_right_btn, "field 'mIvMoreBtn'", ImageView.class);
    viewMoreRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSwipAmount = Utils.findRequiredViewAsType(source, R.id.tv_swip_amount, "field 'mSwipAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_start_swip, "method 'onClick'");
    viewStartSwip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvPlanProcess = null;
    target.mTvMoreHint = null;
    target.mIvMoreBtn = null;
    target.mSwipAmount = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the target after unbinding.
    viewMoreRightBtn.setOnClickListener(null);
    viewMoreRightBtn = null;
    viewStartSwip.setOnClickListener(null);
    viewStartSwip = null;

    this.target = null;
  }
}
