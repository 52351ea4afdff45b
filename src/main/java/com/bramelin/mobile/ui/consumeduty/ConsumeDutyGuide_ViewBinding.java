/*
 * Binds the header title of a ConsumeDutyGuide screen to its field and routes clicks on the go-on
 * button and the header back button to its shared onClick, which tells them apart by view id. The
 * two clicked views are kept so unbind can remove their listeners. Calling unbind a second time
 * throws because the target has already been cleared.
 */
package com.bramelin.mobile.ui.consumeduty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class ConsumeDutyGuide_ViewBinding implements Unbinder {
  private ConsumeDutyGuide target;

  private View view2131298037;

  private View view2131298046;

  @UiThread
  public ConsumeDutyGuide_ViewBinding(ConsumeDutyGuide target) {
    // With no source given, views are looked up in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsumeDutyGuide_ViewBinding(final ConsumeDutyGuide target, View source) {
    this.target = target;

    View view;
    target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_trans, "method 'onClick'");
    // Stored only so unbind can detach this listener later.
    view2131298037 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    view2131298046 = view;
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
    ConsumeDutyGuide target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the null check.
    this.target = null;

    target.mTvHeader = null;

    view2131298037.setOnClickListener(null);
    view2131298037 = null;
    view2131298046.setOnClickListener(null);
    view2131298046 = null;
  }
}
