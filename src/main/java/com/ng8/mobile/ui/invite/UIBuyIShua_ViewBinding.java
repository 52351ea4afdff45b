/*
 * Binds the price screen's views to its fields, wires the buy button to its onClick, and undoes
 * both on unbind. The constructor looks up each view by id and fails if one is absent or has the
 * wrong type. unbind may run only once: a second call finds target null and throws.
 */
package com.ng8.mobile.ui.invite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIBuyIShua_ViewBinding<T extends UIBuyIShua> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View buyButton;

  @UiThread
  public UIBuyIShua_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIvIShua = Utils.findRequiredViewAsType(source, R.id.iv_ishua, "field \'mIvIShua\'", ImageView.class);
    target.mTvRMB = Utils.findRequiredViewAsType(source, R.id.tv_rmb_label, "field \'mTvRMB\'", TextView.class);
    target.mTvTxt2 = Utils.findRequiredViewAsType(source, R.id.tv_text2, "field \'mTvTxt2\'", TextView.class);
    target.mTvYuan = Utils.findRequiredViewAsType(source, R.id.tv_rmb_yuan_label, "field \'mTvYuan\'", TextView.class);
    target.mTvJiao = Utils.findRequiredViewAsType(source, R.id.tv_rmb_jiao_label, "field \'mTvJiao\'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_buy, "method \'onClick\'");
    buyButton = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap opens one payment screen.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvIShua = null;
    target.mTvRMB = null;
    target.mTvTxt2 = null;
    target.mTvYuan = null;
    target.mTvJiao = null;

    // Removing the listener drops the button's hold on the anonymous listener, which references
    // target.
    buyButton.setOnClickListener(null);
    buyButton = null;

    // A null target marks the bindings as cleared; the check at the top of unbind relies on this.
    this.target = null;
  }
}
