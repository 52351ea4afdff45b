/*
 * Binds the identity-authentication activity's views and click handlers into the activity's
 * fields, and later releases them. The constructor looks up every id under a root view and assigns
 * each field, storing the views that are click targets. Eight click targets all forward to the
 * activity's single onClick(View). unbind clears the fields and detaches each listener, and may
 * run only once per binding.
 */
package com.bramelin.mobile.ui.tradeauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIIdentifyAuthActivity_ViewBinding implements Unbinder {
  private UIIdentifyAuthActivity target;

  /**
   * Each click view is held here only so that unbind can detach its listener.
   */
  private View noScanClickView;

  private View nameClickView;

  private View identNoClickView;

  private View getCodeClickView;

  private View goUnfreezeClickView;

  private View changeCardClickView;

  private View bankCardClickView;

  private View identifyCardClickView;

  @UiThread
  public UIIdentifyAuthActivity_ViewBinding(UIIdentifyAuthActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set; otherwise the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIIdentifyAuthActivity_ViewBinding(final UIIdentifyAuthActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field or method when the id is
    // missing or the view has the wrong type. A layout that drops one of these ids therefore fails
    // here, not later with a null field.
    target.mEtPhoneNo = Utils.findRequiredViewAsType(source, R.id.ed_phone_no, "field 'mEtPhoneNo'", EditText.class);
    target.mEtIdentifyNo = Utils.findRequiredViewAsType(source, R.id.ed_identify_no, "field 'mEtIdentifyNo'", EditText.class);
    // A view that is both a field and a click target is looked up once as a plain View, cast for
    // the field, and then kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_no_scan, "field 'mTvCardScan' and method 'onClick'");
    target.mTvCardScan = Utils.castView(view, R.id.tv_no_scan, "field 'mTvCardScan'", TextView.class);
    noScanClickView = view;
    // Every listener forwards to the same onClick(View) on the activity, and the clicked view
    // passed in is what lets it tell the eight sources apart. The debouncing base class suppresses
    // a repeat click that arrives before the previous one has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEdCardNum = Utils.findRequiredViewAsType(source, R.id.ed_card_num, "field 'mEdCardNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'mTvName' and method 'onClick'");
    target.mTvName = Utils.castView(view, R.id.tv_name, "field 'mTvName'", TextView.class);
    nameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEdName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'mEdName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_identi_no, "field 'mTvIdentNo' and method 'onClick'");
    target.mTvIdentNo = Utils.castView(view, R.id.tv_identi_no, "field 'mTvIdentNo'", TextView.class);
    identNoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEdIdentiNo = Utils.findRequiredViewAsType(source, R.id.ed_identi_no, "field 'mEdIdentiNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvAuthCode' and method 'onClick'");
    target.mTvAuthCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvAuthCode'", TextView.class);
    getCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCardNoHeader = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'mCardNoHeader'", TextView.class);
    target.mTvCardHint = Utils.findRequiredViewAsType(source, R.id.tv_card_hint, "field 'mTvCardHint'", TextView.class);
    target.mTvIdentifyHint = Utils.findRequiredViewAsType(source, R.id.tv_identify_hint, "field 'mTvIdentifyHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_unfreeze, "field 'mGoUnfreeze' and method 'onClick'");
    target.mGoUnfreeze = Utils.castView(view, R.id.tv_go_unfreeze, "field 'mGoUnfreeze'", TextView.class);
    goUnfreezeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_card_btn, "field 'mRightBtn' and method 'onClick'");
    target.mRightBtn = Utils.castView(view, R.id.tv_change_card_btn, "field 'mRightBtn'", TextView.class);
    changeCardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mBankName'", TextView.class);
    target.mBankImg = Utils.findRequiredViewAsType(source, R.id.iv_bank_img, "field 'mBankImg'", ImageView.class);
    target.mBankBg = Utils.findRequiredViewAsType(source, R.id.rl_bank_bg, "field 'mBankBg'", RelativeLayout.class);
    // This image and the identify-card image below are click targets only: no activity field is
    // assigned for either.
    view = Utils.findRequiredView(source, R.id.iv_bank_card, "method 'onClick'");
    bankCardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_identify_card, "method 'onClick'");
    identifyCardClickView = view;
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
    UIIdentifyAuthActivity target = this.target;
    // A second call throws instead of passing quietly, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding on to views after teardown.
    target.mEtPhoneNo = null;
    target.mEtIdentifyNo = null;
    target.mTvCardScan = null;
    target.mEdCardNum = null;
    target.mTvName = null;
    target.mEdName = null;
    target.mTvIdentNo = null;
    target.mEdIdentiNo = null;
    target.mTvAuthCode = null;
    target.mCardNoHeader = null;
    target.mTvCardHint = null;
    target.mTvIdentifyHint = null;
    target.mGoUnfreeze = null;
    target.mRightBtn = null;
    target.mBankName = null;
    target.mBankImg = null;
    target.mBankBg = null;

    // Removing each listener drops the reference from the view to the anonymous listener, which
    // captures the activity.
    noScanClickView.setOnClickListener(null);
    noScanClickView = null;
    nameClickView.setOnClickListener(null);
    nameClickView = null;
    identNoClickView.setOnClickListener(null);
    identNoClickView = null;
    getCodeClickView.setOnClickListener(null);
    getCodeClickView = null;
    goUnfreezeClickView.setOnClickListener(null);
    goUnfreezeClickView = null;
    changeCardClickView.setOnClickListener(null);
    changeCardClickView = null;
    bankCardClickView.setOnClickListener(null);
    bankCardClickView = null;
    identifyCardClickView.setOnClickListener(null);
    identifyCardClickView = null;
  }
}
