/*
 * Wires UIMakePlanResult to its layout. It stores the header TextView in mTvLeft and routes clicks
 * on tv_make_plan_confirm to target.onClick through ButterKnife's DebouncingOnClickListener, which
 * drops rapid repeat clicks. unbind clears the field and the listener and drops the target.
 * Calling it a second time throws IllegalStateException.
 */
package com.ng8.mobile.ui.scavengingpayment.tradeplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIMakePlanResult_ViewBinding<T extends UIMakePlanResult> implements Unbinder {
  protected T target;

  private View confirmView;

  @UiThread public UIMakePlanResult_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // TextView.
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_header_left_btn, "field 'mTvLeft'", TextView.class);
    confirmView = Utils.findRequiredView(source,R.id.tv_make_plan_confirm,"method 'onClick'");
    confirmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLeft = null;

    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
