/*
 * Binds the views of a UIPlanHasChooseDetail screen to its fields and sends clicks on two of them
 * to its onClick, then undoes all of it in unbind. The constructor looks up each required view in
 * the source tree, stores typed views in the target's fields, and keeps the two clickable views
 * here so their listeners can be removed later. unbind may run once per binding; a second call
 * throws.
 */
package com.bramelin.mobile.ui.consume_plan.planhaschoosedList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIPlanHasChooseDetail_ViewBinding implements Unbinder {
  private UIPlanHasChooseDetail target;

  /**
   * Kept only so unbind can detach the listener from the more button; view2131296374 plays the
   * same role for the start-swipe button.
   */
  private View view2131297057;

  private View view2131296374;

  @UiThread
  public UIPlanHasChooseDetail_ViewBinding(UIPlanHasChooseDetail target) {
    // With no source given, lookups search the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIPlanHasChooseDetail_ViewBinding(final UIPlanHasChooseDetail target, View source) {
    this.target = target;

    View view;
    target.mRvPlanProcess = Utils.findRequiredViewAsType(source, R.id.rv_plan_process, "field 'mRvPlanProcess'", RecyclerView.class);
    target.mTvMoreHint = Utils.findRequiredViewAsType(source, R.id.tv_more_hint, "field 'mTvMoreHint'", TextView.class);
    // One lookup serves both the field and the click handler, so the view is found first and then
    // cast to ImageView.
    view = Utils.findRequiredView(source, R.id.iv_more_right_btn, "field 'mIvMoreBtn' and method 'onClick'");
    target.mIvMoreBtn = Utils.castView(view, R.id.iv_more_right_btn, "field 'mIvMoreBtn'", ImageView.class);
    view2131297057 = view;
    // The ButterKnife debouncing listener drops a click that arrives while another click is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSwipAmount = Utils.findRequiredViewAsType(source, R.id.tv_swip_amount, "field 'mSwipAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_start_swip, "method 'onClick'");
    view2131296374 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UIPlanHasChooseDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets is what makes a repeated unbind fail at the null
    // check above.
    this.target = null;

    target.mRvPlanProcess = null;
    target.mTvMoreHint = null;
    target.mIvMoreBtn = null;
    target.mSwipAmount = null;

    view2131297057.setOnClickListener(null);
    view2131297057 = null;
    view2131296374.setOnClickListener(null);
    view2131296374 = null;
  }
}
