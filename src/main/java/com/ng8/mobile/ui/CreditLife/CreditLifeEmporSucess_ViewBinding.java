/*
 * Attaches click listeners to the btn_back_member and tv_cancle views of a CreditLifeEmporSucess
 * layout, and both listeners forward to the activity's onClick(View). No activity fields are
 * assigned. unbind may be called once: it detaches both listeners and drops the target.
 */
package com.ng8.mobile.ui.CreditLife;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class CreditLifeEmporSucess_ViewBinding<T extends CreditLifeEmporSucess> implements Unbinder {
  protected T target;

  private View viewBackMember;

  private View viewCancel;

  @UiThread
  public CreditLifeEmporSucess_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if source has no btn_back_member view, and the view is kept only so unbind can clear
    // its listener.
    view = Utils.findRequiredView(source, R.id.btn_back_member, "method 'onClick'");
    viewBackMember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onClick'");
    viewCancel = view;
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
    // A repeat unbind throws here rather than calling setOnClickListener on view fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewBackMember.setOnClickListener(null);
    viewBackMember = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    this.target = null;
  }
}
