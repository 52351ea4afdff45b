/*
 * Connects CreditLifeEmpowerActivity to its layout. The constructor finds each bound view in
 * source and stores it in the activity's matching field. For the four clickable views it also
 * keeps a reference and sets a listener that forwards clicks to target.onClick. unbind reverses
 * this by nulling the fields, clearing those four listeners and dropping target; calling it a
 * second time throws IllegalStateException.
 */
package com.ng8.mobile.ui.CreditLife;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class CreditLifeEmpowerActivity_ViewBinding<T extends CreditLifeEmpowerActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind as the marker that bindings are gone.
   */
  protected T target;

  /**
   * This view and the three below are kept only so unbind can detach the click listeners from
   * them.
   */
  private View viewUserNotice;

  private View viewAgree;

  private View viewChangeNum;

  private View viewCancel;

  @UiThread
  public CreditLifeEmpowerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is absent or the
    // view has another type.
    target.etMemberEmpowerPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_member_empower_phoneNum, "field 'etMemberEmpowerPhoneNum'", EditText.class);
    target.tvMemberEmposwerPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_member_emposwer_phoneNum, "field 'tvMemberEmposwerPhoneNum'", TextView.class);
    target.etMemberEmpowerPassWord = Utils.findRequiredViewAsType(source, R.id.et_member_empower_passWord, "field 'etMemberEmpowerPassWord'", EditText.class);
    target.tvMemberEmpowerUserNum = Utils.findRequiredViewAsType(source, R.id.tv_member_empower_userNum, "field 'tvMemberEmpowerUserNum'", TextView.class);
    target.cbMemberEmpoewerCheckAgree = Utils.findRequiredViewAsType(source, R.id.cb_member_empoewer_checkAgree, "field 'cbMemberEmpoewerCheckAgree'", CheckBox.class);
    // Views that also get a listener are fetched as plain View first, so the same reference can be
    // cast into the field, kept, and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_member_empower_userNotice, "field 'tvMemberEmpowerUserNotice' and method 'onClick'");
    target.tvMemberEmpowerUserNotice = Utils.castView(view, R.id.tv_member_empower_userNotice, "field 'tvMemberEmpowerUserNotice'", TextView.class);
    viewUserNotice = view;
    // DebouncingOnClickListener filters rapid repeat clicks before passing the view on to the
    // activity's switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_member_empower_agerr, "field 'btnMemberEmpowerAgerr' and method 'onClick'");
    target.btnMemberEmpowerAgerr = Utils.castView(view, R.id.btn_member_empower_agerr, "field 'btnMemberEmpowerAgerr'", Button.class);
    viewAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_memeber_empower_changNum, "field 'tvMemeberEmpowerChangNum' and method 'onClick'");
    target.tvMemeberEmpowerChangNum = Utils.castView(view, R.id.tv_memeber_empower_changNum, "field 'tvMemeberEmpowerChangNum'", TextView.class);
    viewChangeNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onClick'");
    target.tvCancle = Utils.castView(view, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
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
    // Guards against a second unbind, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding views after unbinding.
    target.etMemberEmpowerPhoneNum = null;
    target.tvMemberEmposwerPhoneNum = null;
    target.etMemberEmpowerPassWord = null;
    target.tvMemberEmpowerUserNum = null;
    target.cbMemberEmpoewerCheckAgree = null;
    target.tvMemberEmpowerUserNotice = null;
    target.btnMemberEmpowerAgerr = null;
    target.tvMemeberEmpowerChangNum = null;
    target.tvCancle = null;

    // Removing the listeners breaks the path from each view back to target.onClick.
    viewUserNotice.setOnClickListener(null);
    viewUserNotice = null;
    viewAgree.setOnClickListener(null);
    viewAgree = null;
    viewChangeNum.setOnClickListener(null);
    viewChangeNum = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;

    // Cleared last so that any later unbind call fails the check at the top.
    this.target = null;
  }
}
