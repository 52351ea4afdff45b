/*
 * Binds the views of a UIRzInfoActivity layout to ten of its fields and sends clicks on four of
 * those views to the activity's single onClick. The constructor looks up each view by id under a
 * root view. It writes the found views into the activity's fields and keeps the four clickable
 * views in its own fields. unbind reverses this: it nulls the activity fields and detaches the
 * listeners, and it may run only once.
 */
package com.bramelin.mobile.ui.tie.element;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIRzInfoActivity_ViewBinding implements Unbinder {
  private UIRzInfoActivity target;

  /**
   * The four clickable views are kept here so unbind can detach their listeners even after the
   * activity's own fields are nulled.
   */
  private View rzNextView;

  private View reVeriCodeView;

  private View headerLeftBtnView;

  private View tvHintView;

  @UiThread
  public UIRzInfoActivity_ViewBinding(UIRzInfoActivity target) {
    // The window's decor view is the search root, so any view id in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIRzInfoActivity_ViewBinding(final UIRzInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.rl_rz_next, "field 'mTvNext' and method 'onClick'");
    target.mTvNext = view;
    rzNextView = view;
    // The debouncing listener drops rapid repeat clicks before they reach the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_veri_code, "field 'mReVeriCode' and method 'onClick'");
    target.mReVeriCode = view;
    reVeriCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCardNum = Utils.findRequiredViewAsType(source, R.id.card_num, "field 'mCardNum'", TextView.class);
    target.mBankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'mBankName'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mCardType = Utils.findRequiredViewAsType(source, R.id.card_type, "field 'mCardType'", TextView.class);
    target.mIdentNum = Utils.findRequiredViewAsType(source, R.id.ident_num, "field 'mIdentNum'", TextView.class);
    target.mCardno = Utils.findRequiredViewAsType(source, R.id.re_veri_codeshow, "field 'mCardno'", TextView.class);
    target.mEtYanzhengNum = Utils.findRequiredViewAsType(source, R.id.yanzheng_num, "field 'mEtYanzhengNum'", EditText.class);
    target.mPhoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'mPhoneNum'", EditText.class);
    // The header button and the hint are bound only for clicks; no activity field holds them.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    headerLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hint, "method 'onClick'");
    tvHintView = view;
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
    UIRzInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail at the check above.
    this.target = null;

    target.mTvNext = null;
    target.mReVeriCode = null;
    target.mCardNum = null;
    target.mBankName = null;
    target.mUserName = null;
    target.mCardType = null;
    target.mIdentNum = null;
    target.mCardno = null;
    target.mEtYanzhengNum = null;
    target.mPhoneNum = null;

    // Each listener's anonymous class holds the activity, so removing it stops the view from
    // keeping the activity alive.
    rzNextView.setOnClickListener(null);
    rzNextView = null;
    reVeriCodeView.setOnClickListener(null);
    reVeriCodeView = null;
    headerLeftBtnView.setOnClickListener(null);
    headerLeftBtnView = null;
    tvHintView.setOnClickListener(null);
    tvHintView = null;
  }
}
