/*
 * Binds a MainPageDialog's picture view to its mIvMain field and sends taps on the picture and on
 * the close icon to its onClick. unbind clears the field and both listeners. Once cleared, the
 * binding cannot be used again.
 */
package com.ng8.mobile.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class MainPageDialog_ViewBinding<T extends MainPageDialog> implements Unbinder {
  protected T target;

  private View viewIvMain;

  private View viewIvCloseDialog;

  @UiThread
  public MainPageDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The picture view serves as both the field and a click target, so the error text names both.
    view = Utils.findRequiredView(source, R.id.iv_main, "field 'mIvMain' and method 'onClick'");
    // castView throws if the view under R.id.iv_main is not an ImageView.
    target.mIvMain = Utils.castView(view, R.id.iv_main, "field 'mIvMain'", ImageView.class);
    viewIvMain = view;
    // The debouncing listener drops rapid repeat taps before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_dialog, "method 'onClick'");
    viewIvCloseDialog = view;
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
    // A second unbind throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the field stops the activity from holding on to the view after unbinding.
    target.mIvMain = null;

    viewIvMain.setOnClickListener(null);
    viewIvMain = null;
    viewIvCloseDialog.setOnClickListener(null);
    viewIvCloseDialog = null;

    this.target = null;
  }
}
