/*
 * Binds UIChooseCustomer's views. The constructor fills mRvList from rv_customer_list and routes
 * clicks on the header left button to target.onClick through a debouncing listener. unbind clears
 * the field and the listener and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.ng8.mobile.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIChooseCustomer_ViewBinding<T extends UIChooseCustomer> implements Unbinder {
  protected T target;
  private View leftButton;

  @UiThread
  public UIChooseCustomer_ViewBinding(final T target, View view) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(view, R.id.rv_customer_list, "field 'mRvList'", RecyclerView.class);
    View findViewById = Utils.findRequiredView(view, R.id.tv_header_left_btn, "method 'onClick'");
    // Kept so that unbind can remove the listener later.
    leftButton = findViewById;
    findViewById.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View e) {
        target.onClick(e);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvList = null;

    leftButton.setOnClickListener(null);
    leftButton = null;

    this.target = null;
  }
}
