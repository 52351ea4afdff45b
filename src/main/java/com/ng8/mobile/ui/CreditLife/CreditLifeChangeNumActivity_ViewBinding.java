/*
 * Wires the views of a CreditLifeChangeNumActivity layout into the activity's fields, and sends
 * clicks on the agree button, the cancel text and the back arrow to the activity's single
 * onClick(View). The constructor looks up each view under source and assigns it to the activity.
 * The three clickable views are also kept in private fields so unbind can detach their listeners
 * later. unbind may run only once after construction: it clears every field the constructor set,
 * removes the listeners and drops the target.
 */
package com.ng8.mobile.ui.CreditLife;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.widget.ExpandableEditText;
import com.ng8.mobile.R;

public class CreditLifeChangeNumActivity_ViewBinding<T extends CreditLifeChangeNumActivity> implements Unbinder {
  /**
   * Set to null by unbind, so a null value here is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's listener, because the activity's own field for the
   * same view is nulled first.
   */
  private View viewMemberChangeAgerr;

  private View viewCancleChange;

  private View viewHeadLeftBack;

  @UiThread
  public CreditLifeChangeNumActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if source has no view with that id or the view has another type,
    // so the layout must contain all nine views.
    target.cbMemberChangeCheckAgree = Utils.findRequiredViewAsType(source, R.id.cb_member_change_checkAgree, "field 'cbMemberChangeCheckAgree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_member_change_agerr, "field 'btnMemberChangeAgerr' and method 'onClick'");
    target.btnMemberChangeAgerr = Utils.castView(view, R.id.btn_member_change_agerr, "field 'btnMemberChangeAgerr'", Button.class);
    viewMemberChangeAgerr = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three clickable views share this handler, so the activity has to tell them apart by
        // the id of v.
        target.onClick(v);
      }
    });
    target.etMemberChangePhoneNum = Utils.findRequiredViewAsType(source, R.id.et_member_change_phoneNum, "field 'etMemberChangePhoneNum'", ExpandableEditText.class);
    target.etMemberChangePassWord = Utils.findRequiredViewAsType(source, R.id.et_member_change_passWord, "field 'etMemberChangePassWord'", ExpandableEditText.class);
    target.tvChangeUsetNotice = Utils.findRequiredViewAsType(source, R.id.tv_change_usetNotice, "field 'tvChangeUsetNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancle_change, "field 'tvCancleChange' and method 'onClick'");
    target.tvCancleChange = Utils.castView(view, R.id.tv_cancle_change, "field 'tvCancleChange'", TextView.class);
    viewCancleChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_head_left_back, "field 'ivHeadLeftBack' and method 'onClick'");
    target.ivHeadLeftBack = Utils.castView(view, R.id.iv_head_left_back, "field 'ivHeadLeftBack'", ImageView.class);
    viewHeadLeftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvHeaderTitleChange = Utils.findRequiredViewAsType(source, R.id.tv_header_title_change, "field 'tvHeaderTitleChange'", TextView.class);
    target.cbMemberPasswordState = Utils.findRequiredViewAsType(source, R.id.cb_member_password_state, "field 'cbMemberPasswordState'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on view fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cbMemberChangeCheckAgree = null;
    target.btnMemberChangeAgerr = null;
    target.etMemberChangePhoneNum = null;
    target.etMemberChangePassWord = null;
    target.tvChangeUsetNotice = null;
    target.tvCancleChange = null;
    target.ivHeadLeftBack = null;
    target.tvHeaderTitleChange = null;
    target.cbMemberPasswordState = null;

    // Removing each listener releases the anonymous class's reference to the target, so the
    // activity is not kept alive through its views.
    viewMemberChangeAgerr.setOnClickListener(null);
    viewMemberChangeAgerr = null;
    viewCancleChange.setOnClickListener(null);
    viewCancleChange = null;
    viewHeadLeftBack.setOnClickListener(null);
    viewHeadLeftBack = null;
    this.target = null;
  }
}
