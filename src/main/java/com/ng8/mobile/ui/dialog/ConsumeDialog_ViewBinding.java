/*
 * Connects the close icon and the plan button of a ConsumeDialog to its onClick and removes those
 * connections in unbind. The constructor looks up both views in source and keeps them, so unbind
 * can clear their listeners.
 */
package com.ng8.mobile.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class ConsumeDialog_ViewBinding<T extends ConsumeDialog> implements Unbinder {
  protected T target;

  private View viewIvCloseDiashow;

  private View viewBtnGowatchPlan;

  @UiThread
  public ConsumeDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the text names the bound method in
    // that error.
    view = Utils.findRequiredView(source, R.id.iv_close_diashow, "method 'onClick'");
    viewIvCloseDiashow = view;
    // The debouncing listener drops rapid repeat taps before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gowatch_plan, "method 'onClick'");
    viewBtnGowatchPlan = view;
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
    T target = this.target;
    // unbind works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewIvCloseDiashow.setOnClickListener(null);
    viewIvCloseDiashow = null;
    viewBtnGowatchPlan.setOnClickListener(null);
    viewBtnGowatchPlan = null;

    this.target = null;
  }
}
