/*
 * Connects UIMakePlanResult to its layout: the constructor looks up the header's left button and
 * the confirm view, and forwards confirm clicks to target.onClick through a
 * DebouncingOnClickListener. unbind clears both and can run only once.
 */
package com.bramelin.mobile.ui.scavengingpayment.tradeplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIMakePlanResult_ViewBinding implements Unbinder {
  private UIMakePlanResult target;

  /**
   * Kept so unbind can remove the click listener from the confirm view.
   */
  private View view2131298080;

  @UiThread
  public UIMakePlanResult_ViewBinding(UIMakePlanResult target) {
    // Searches from the window's decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIMakePlanResult_ViewBinding(final UIMakePlanResult target, View source) {
    this.target = target;

    View view;
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_header_left_btn, "field 'mTvLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_make_plan_confirm, "method 'onClick'");
    view2131298080 = view;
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
    UIMakePlanResult target = this.target;
    // A second unbind call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLeft = null;

    view2131298080.setOnClickListener(null);
    view2131298080 = null;
  }
}
