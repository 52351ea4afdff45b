/*
 * Binds UIRzInfoActivity's annotated fields to views in the layout and sends clicks on the four
 * clickable views to the activity's onClick. The constructor does all lookups and wiring at once.
 * unbind later clears the fields, removes the click listeners and drops the references, and may be
 * called only once. Views that only take clicks are held in private fields so their listeners can
 * be removed.
 */
package com.ng8.mobile.ui.tie.element;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIRzInfoActivity_ViewBinding<T extends UIRzInfoActivity> implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  private View viewRzNext;

  private View viewReVeriCode;

  private View viewHeaderLeftBtn;

  private View viewHint;

  @UiThread
  public UIRzInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception naming the field and method if the layout lacks this id,
    // so a missing view shows up at bind time.
    view = Utils.findRequiredView(source, R.id.rl_rz_next, "field 'mTvNext' and method 'onClick'");
    target.mTvNext = view;
    viewRzNext = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so a double tap
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_veri_code, "field 'mReVeriCode' and method 'onClick'");
    target.mReVeriCode = view;
    viewReVeriCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These lookups also cast to the given type and fail if the view in the layout has a different
    // class.
    target.mCardNum = Utils.findRequiredViewAsType(source, R.id.card_num, "field 'mCardNum'", TextView.class);
    target.mBankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'mBankName'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mCardType = Utils.findRequiredViewAsType(source, R.id.card_type, "field 'mCardType'", TextView.class);
    target.mIdentNum = Utils.findRequiredViewAsType(source, R.id.ident_num, "field 'mIdentNum'", TextView.class);
    target.mCardno = Utils.findRequiredViewAsType(source, R.id.re_veri_codeshow, "field 'mCardno'", TextView.class);
    target.mEtYanzhengNum = Utils.findRequiredViewAsType(source, R.id.yanzheng_num, "field 'mEtYanzhengNum'", EditText.class);
    target.mPhoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'mPhoneNum'", EditText.class);
    // The header back button and the hint view get click handlers only; the activity has no fields
    // for them.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    viewHeaderLeftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hint, "method 'onClick'");
    viewHint = view;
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
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

    // Listeners are removed through the stored views, because the target's fields were cleared
    // just above and the header and hint views never had fields.
    viewRzNext.setOnClickListener(null);
    viewRzNext = null;
    viewReVeriCode.setOnClickListener(null);
    viewReVeriCode = null;
    viewHeaderLeftBtn.setOnClickListener(null);
    viewHeaderLeftBtn = null;
    viewHint.setOnClickListener(null);
    viewHint = null;

    this.target = null;
  }
}
