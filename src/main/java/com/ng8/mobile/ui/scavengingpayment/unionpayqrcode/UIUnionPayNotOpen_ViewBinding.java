/*
 * ButterKnife binder for UIUnionPayNotOpen. The constructor looks up the image and the button in
 * the given view tree, assigns them to the activity's fields and hooks the button to onClick.
 * unbind undoes each of these steps and may run only once.
 */
package com.ng8.mobile.ui.scavengingpayment.unionpayqrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIUnionPayNotOpen_ViewBinding<T extends UIUnionPayNotOpen> implements Unbinder {
  protected T target;

  private View viewBtnTurnsOn;

  @UiThread
  public UIUnionPayNotOpen_ViewBinding(final T target, View source) {
    this.target = target;

    target.mIvBarCode = Utils.findRequiredViewAsType(source, R.id.iv_bar_code, "field 'mIvBarCode'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_turns_on, "field 'mTurnsOn' and method 'onClick'");
    target.mTurnsOn = Utils.castView(view, R.id.btn_turns_on, "field 'mTurnsOn'", Button.class);
    viewBtnTurnsOn = view;
    // The debouncing listener ignores clicks that arrive too soon after a previous one, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBarCode = null;
    target.mTurnsOn = null;

    viewBtnTurnsOn.setOnClickListener(null);
    viewBtnTurnsOn = null;

    this.target = null;
  }
}
