/*
 * Wires UIConfirmPlanDetail's list view, hint view and submit button from the activity's layout.
 * The one-argument constructor uses the window's decor view as the search root. The button gets a
 * debouncing listener that forwards to the activity's onClick, and the button is kept in a field
 * so unbind can detach that listener after nulling the view fields.
 */
package com.ng8.mobile.ui.consume_plan.confirmplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIConfirmPlanDetail_ViewBinding implements Unbinder {
  private UIConfirmPlanDetail target;

  private View view2131296376;

  @UiThread
  public UIConfirmPlanDetail_ViewBinding(UIConfirmPlanDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIConfirmPlanDetail_ViewBinding(final UIConfirmPlanDetail target, View source) {
    this.target = target;

    View view;
    target.mRvPlanProcess = Utils.findRequiredViewAsType(source, R.id.rv_plan_process, "field 'mRvPlanProcess'", RecyclerView.class);
    target.mTvMoreHint = Utils.findRequiredViewAsType(source, R.id.tv_more_hint, "field 'mTvMoreHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit_plan, "method 'onClick'");
    view2131296376 = view;
    // DebouncingOnClickListener drops rapid repeated taps, so a quick double tap reaches onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UIConfirmPlanDetail target = this.target;
    // Calling unbind a second time throws here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvPlanProcess = null;
    target.mTvMoreHint = null;

    view2131296376.setOnClickListener(null);
    view2131296376 = null;
  }
}
