/*
 * Butter Knife binding for UIInputPassWord. The constructor looks up six required views in source
 * and writes them into the target's fields, and it routes taps on the go-pay button to
 * target.onClick through a debouncing listener. unbind reverses this by nulling those fields and
 * detaching the listener. It may run only once per binding.
 */
package com.ng8.mobile.ui.scavengingpayment.scancodepay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIInputPassWord_ViewBinding<T extends UIInputPassWord> implements Unbinder {
  protected T target;

  /**
   * Holds the go-pay view so unbind can remove the click listener installed here.
   */
  private View goPayView;

  @UiThread
  public UIInputPassWord_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    target.mTvMerchantName = Utils.findRequiredViewAsType(source, R.id.tv_merchant_name, "field 'mTvMerchantName'", TextView.class);
    target.mRlNoAmount = Utils.findRequiredViewAsType(source, R.id.rl_no_amount, "field 'mRlNoAmount'", RelativeLayout.class);
    target.mEtAmount = Utils.findRequiredViewAsType(source, R.id.et_input_amount, "field 'mEtAmount'", EditText.class);
    target.mLlHaveAmount = Utils.findRequiredViewAsType(source, R.id.ll_have_amount, "field 'mLlHaveAmount'", LinearLayout.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    // A single lookup serves both the mTvGoPay field and the click wiring, so the view is cast
    // separately afterwards.
    view = Utils.findRequiredView(source, R.id.tv_go_pay, "field 'mTvGoPay' and method 'onClick'");
    target.mTvGoPay = Utils.castView(view, R.id.tv_go_pay, "field 'mTvGoPay'", TextView.class);
    goPayView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so rapid repeated taps
    // on pay reach target.onClick only once.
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
    // A second unbind finds target already null and throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvMerchantName = null;
    target.mRlNoAmount = null;
    target.mEtAmount = null;
    target.mLlHaveAmount = null;
    target.mTvAmount = null;
    target.mTvGoPay = null;

    // Clearing the listener removes the view's reference to the anonymous listener, which holds
    // the target.
    goPayView.setOnClickListener(null);
    goPayView = null;

    this.target = null;
  }
}
