/*
 * Looks up the identity-auth screen's views by id in the source view and stores each one in its
 * matching field on the target activity. Eight clickable views also get a click listener that
 * forwards to the target's single onClick. Those eight views are kept in private fields so that
 * unbind can detach their listeners. unbind then clears every target field and drops the target,
 * so the binding works for exactly one bind–unbind cycle. A second unbind throws.
 */
package com.ng8.mobile.ui.tradeauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIIdentifyAuthActivity_ViewBinding<T extends UIIdentifyAuthActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled as the last step of unbind; a null value is how unbind
   * detects that it has already run.
   */
  protected T target;

  /**
   * Each private view field holds a clickable view only so that unbind can reach it and remove its
   * listener.
   */
  private View viewNoScan;

  private View viewName;

  private View viewIdentiNo;

  private View viewGetCode;

  private View viewGoUnfreeze;

  private View viewChangeCardBtn;

  private View viewBankCard;

  private View viewIdentifyCard;

  @UiThread
  public UIIdentifyAuthActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch reference reused for every clickable view: the view is found, cast into its target
    // field, saved in its private field, and then given a listener.
    View view;
    target.mEtPhoneNo = Utils.findRequiredViewAsType(source, R.id.ed_phone_no, "field 'mEtPhoneNo'", EditText.class);
    target.mEtIdentifyNo = Utils.findRequiredViewAsType(source, R.id.ed_identify_no, "field 'mEtIdentifyNo'", EditText.class);
    // Clickable views are fetched as a plain View first and cast afterwards, because the uncast
    // reference is still needed for the listener. The quoted text names both the field and the
    // method for ButterKnife's error if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_no_scan, "field 'mTvCardScan' and method 'onClick'");
    target.mTvCardScan = Utils.castView(view, R.id.tv_no_scan, "field 'mTvCardScan'", TextView.class);
    viewNoScan = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession. It then
    // calls the target's shared onClick, which has to tell the source views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEdCardNum = Utils.findRequiredViewAsType(source, R.id.ed_card_num, "field 'mEdCardNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'mTvName' and method 'onClick'");
    target.mTvName = Utils.castView(view, R.id.tv_name, "field 'mTvName'", TextView.class);
    viewName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEdName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'mEdName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_identi_no, "field 'mTvIdentNo' and method 'onClick'");
    target.mTvIdentNo = Utils.castView(view, R.id.tv_identi_no, "field 'mTvIdentNo'", TextView.class);
    viewIdentiNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEdIdentiNo = Utils.findRequiredViewAsType(source, R.id.ed_identi_no, "field 'mEdIdentiNo'", EditText.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvAuthCode' and method 'onClick'");
    target.mTvAuthCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvAuthCode'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCardNoHeader = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'mCardNoHeader'", TextView.class);
    target.mTvCardHint = Utils.findRequiredViewAsType(source, R.id.tv_card_hint, "field 'mTvCardHint'", TextView.class);
    target.mTvIdentifyHint = Utils.findRequiredViewAsType(source, R.id.tv_identify_hint, "field 'mTvIdentifyHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_unfreeze, "field 'mGoUnfreeze' and method 'onClick'");
    target.mGoUnfreeze = Utils.castView(view, R.id.tv_go_unfreeze, "field 'mGoUnfreeze'", TextView.class);
    viewGoUnfreeze = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_card_btn, "field 'mRightBtn' and method 'onClick'");
    target.mRightBtn = Utils.castView(view, R.id.tv_change_card_btn, "field 'mRightBtn'", TextView.class);
    viewChangeCardBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mBankName'", TextView.class);
    target.mBankImg = Utils.findRequiredViewAsType(source, R.id.iv_bank_img, "field 'mBankImg'", ImageView.class);
    target.mBankBg = Utils.findRequiredViewAsType(source, R.id.rl_bank_bg, "field 'mBankBg'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.un_freeze_scroll, "field 'scrollView'", ScrollView.class);
    // The bank-card and identity-card images are bound only for clicks and have no field on the
    // target, so the private field is their only reference here.
    view = Utils.findRequiredView(source, R.id.iv_bank_card, "method 'onClick'");
    viewBankCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_identify_card, "method 'onClick'");
    viewIdentifyCard = view;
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
    // Guards against a second unbind, because target is set to null only at the end of the first
    // one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the activity's references to its view tree so those fields can't be used after the
    // views are released.
    target.mEtPhoneNo = null;
    target.mEtIdentifyNo = null;
    target.mTvCardScan = null;
    target.mEdCardNum = null;
    target.mTvName = null;
    target.mEdName = null;
    target.mTvIdentNo = null;
    target.mEdIdentiNo = null;
    target.mLlRoot = null;
    target.mTvAuthCode = null;
    target.mCardNoHeader = null;
    target.mTvCardHint = null;
    target.mTvIdentifyHint = null;
    target.mGoUnfreeze = null;
    target.mRightBtn = null;
    target.mBankName = null;
    target.mBankImg = null;
    target.mBankBg = null;
    target.scrollView = null;

    // Each anonymous listener captures target, so a listener left on a view would keep the
    // activity reachable through that view.
    viewNoScan.setOnClickListener(null);
    viewNoScan = null;
    viewName.setOnClickListener(null);
    viewName = null;
    viewIdentiNo.setOnClickListener(null);
    viewIdentiNo = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewGoUnfreeze.setOnClickListener(null);
    viewGoUnfreeze = null;
    viewChangeCardBtn.setOnClickListener(null);
    viewChangeCardBtn = null;
    viewBankCard.setOnClickListener(null);
    viewBankCard = null;
    viewIdentifyCard.setOnClickListener(null);
    viewIdentifyCard = null;

    // Done last, so a later unbind call fails the guard above instead of dereferencing views that
    // were already nulled.
    this.target = null;
  }
}
