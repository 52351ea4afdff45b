/*
 * Connects the payment input screen's views to its fields and routes its events: text changes in
 * the input field go to the screen's onTextChanged and afterTextChanged, while taps on six views
 * go to its single onClick through debounced listeners that ignore rapid repeats. Five views are
 * only looked up into fields, and two clicked views are wired without any field. Each view that
 * gets a listener is kept here, together with the text watcher, so unbind can detach exactly what
 * was attached; unbind nulls the fields and throws if called a second time.
 */
package com.bramelin.mobile.ui.scavengingpayment.unionpay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIUnionPay_ViewBinding implements Unbinder {
  private UIUnionPay target;

  private View view2131296815;

  /**
   * Kept so the same watcher instance can be removed in unbind, since removeTextChangedListener
   * needs the instance that was added.
   */
  private TextWatcher view2131296815TextWatcher;

  private View view2131297525;

  private View view2131297120;

  private View view2131297025;

  private View view2131297586;

  private View view2131297556;

  private View view2131296330;

  @UiThread
  public UIUnionPay_ViewBinding(UIUnionPay target) {
    // Defaults the search root to the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIUnionPay_ViewBinding(final UIUnionPay target, View source) {
    this.target = target;

    View view;
    // The description string only labels the field and methods in the failure message raised when
    // this required view is absent.
    view = Utils.findRequiredView(source, R.id.et_input_swip_acc, "field 'mEtResult', method 'onTextChanged', and method 'afterTextChanged'");
    target.mEtResult = Utils.castView(view, R.id.et_input_swip_acc, "field 'mEtResult'", EditText.class);
    view2131296815 = view;
    view2131296815TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      // Left empty; only the other two callbacks are forwarded to the screen.
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131296815TextWatcher);
    view = Utils.findRequiredView(source, R.id.rl_choose_bank_card, "field 'mRlChooseBankCard' and method 'onClick'");
    target.mRlChooseBankCard = Utils.castView(view, R.id.rl_choose_bank_card, "field 'mRlChooseBankCard'", RelativeLayout.class);
    view2131297525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views receive no listener and are not kept here, so unbind only nulls their
    // fields.
    target.mIvBankIcon = Utils.findRequiredViewAsType(source, R.id.iv_bank_icon, "field 'mIvBankIcon'", ImageView.class);
    target.mTvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_name, "field 'mTvBankName'", TextView.class);
    target.mTvActualAmount = Utils.findRequiredViewAsType(source, R.id.tv_arrival_amount, "field 'mTvActualAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_the_right_second_icon, "field 'mIvFindHistory' and method 'onClick'");
    target.mIvFindHistory = Utils.castView(view, R.id.iv_the_right_second_icon, "field 'mIvFindHistory'", ImageView.class);
    view2131297120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header_right_btn, "field 'mIvRight' and method 'onClick'");
    target.mIvRight = Utils.castView(view, R.id.iv_header_right_btn, "field 'mIvRight'", ImageView.class);
    view2131297025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvBankCardArrow = Utils.findRequiredViewAsType(source, R.id.iv_bank_card_arrow, "field 'mIvBankCardArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_more_hint, "field 'mRlMoreHint' and method 'onClick'");
    target.mRlMoreHint = Utils.castView(view, R.id.rl_more_hint, "field 'mRlMoreHint'", RelativeLayout.class);
    view2131297586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvMoreHint = Utils.findRequiredViewAsType(source, R.id.tv_more_hint, "field 'mTvMoreHint'", TextView.class);
    // Listener only: neither this view nor the button below is stored on the screen.
    view = Utils.findRequiredView(source, R.id.rl_follow_customer, "method 'onClick'");
    view2131297556 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_go_swip, "method 'onClick'");
    view2131296330 = view;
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
    UIUnionPay target = this.target;
    // A second call finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the screen's fields stops it from holding views after unbinding.
    target.mEtResult = null;
    target.mRlChooseBankCard = null;
    target.mIvBankIcon = null;
    target.mTvBankName = null;
    target.mTvActualAmount = null;
    target.mIvFindHistory = null;
    target.mIvRight = null;
    target.mIvBankCardArrow = null;
    target.mRlMoreHint = null;
    target.mTvMoreHint = null;

    ((TextView) view2131296815).removeTextChangedListener(view2131296815TextWatcher);
    // The watcher is removed first, while both references are still set, and only then released.
    view2131296815TextWatcher = null;
    view2131296815 = null;
    // Each remaining listener is detached before its view reference is dropped, because the
    // anonymous listeners capture the screen.
    view2131297525.setOnClickListener(null);
    view2131297525 = null;
    view2131297120.setOnClickListener(null);
    view2131297120 = null;
    view2131297025.setOnClickListener(null);
    view2131297025 = null;
    view2131297586.setOnClickListener(null);
    view2131297586 = null;
    view2131297556.setOnClickListener(null);
    view2131297556 = null;
    view2131296330.setOnClickListener(null);
    view2131296330 = null;
  }
}
