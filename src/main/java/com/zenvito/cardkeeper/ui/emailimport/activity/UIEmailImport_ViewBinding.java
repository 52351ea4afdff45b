/*
 * Wires UIEmailImport's layout views into its fields and routes clicks on four views to its
 * onClick, in ButterKnife's binding style. The constructor looks up each required view in source,
 * casts it to the field's type and assigns it. The four clickable views also get a debouncing
 * listener and are kept in private fields. unbind reverses this by nulling the activity's view
 * fields and detaching those listeners, and it may run only once.
 */
package com.zenvito.cardkeeper.ui.emailimport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.cardkeeper.R;
import com.zenvito.widget.ExpandableEditText;

public class UIEmailImport_ViewBinding<T extends UIEmailImport> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Clickable views kept only so unbind can detach their listeners.
   */
  private View viewQuestion;

  private View viewGetBill;

  private View viewBack;

  private View viewAgreement;

  @UiThread
  public UIEmailImport_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable lookup so one object can be both cast into a field and given a
    // listener.
    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.ck_tv_header_title, "field 'mTitle'", TextView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_more_hint, "field 'mTvHint'", TextView.class);
    target.mHeaderLine = Utils.findRequiredView(source, R.id.ck_v_header_line, "field 'mHeaderLine'");
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.ck_cb_password_state, "field 'mCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ck_btn_get_bill, "field 'mBtnGetBill' and method 'onClick'");
    target.mBtnGetBill = Utils.castView(view, R.id.ck_btn_get_bill, "field 'mBtnGetBill'", Button.class);
    viewGetBill = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives before the first is
    // handled, then forwards to onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.ck_rv_email_list, "field 'mRvList'", RecyclerView.class);
    target.mRlRv = Utils.findRequiredViewAsType(source, R.id.ck_rl_email_recycle, "field 'mRlRv'", RelativeLayout.class);
    target.mTopHint = Utils.findRequiredViewAsType(source, R.id.ck_email_import_hint, "field 'mTopHint'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ck_iv_header_right_btn, "field 'mQuestionBtn' and method 'onClick'");
    target.mQuestionBtn = Utils.castView(view, R.id.ck_iv_header_right_btn, "field 'mQuestionBtn'", ImageView.class);
    viewQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.ck_email_login_name, "field 'mEtUserName'", ExpandableEditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.ck_email_password, "field 'mEtPassword'", ExpandableEditText.class);
    // The back and agreement views have no field in the activity, so they are looked up only to
    // attach listeners.
    view = Utils.findRequiredView(source, R.id.ck_tv_header_left_btn, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_tv_agreement_text, "method 'onClick'");
    viewAgreement = view;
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
    // A second call fails here instead of dereferencing already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mTvHint = null;
    target.mHeaderLine = null;
    target.mCheckBox = null;
    target.mBtnGetBill = null;
    target.mRvList = null;
    target.mRlRv = null;
    target.mTopHint = null;
    target.mQuestionBtn = null;
    target.mEtUserName = null;
    target.mEtPassword = null;

    // The anonymous listeners capture target, so removing them stops these views from holding on
    // to the activity.
    viewGetBill.setOnClickListener(null);
    viewGetBill = null;
    viewQuestion.setOnClickListener(null);
    viewQuestion = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;

    this.target = null;
  }
}
