/*
 * Connects AddDealBankActivity's views and callbacks through Butter Knife. The constructor finds
 * each required view in source, stores it in the activity's field, and adds listeners: text
 * watchers forward to onTextChanged or afterTextChanged, and debouncing click listeners forward to
 * onClick. Only the bank number field forwards onTextChanged, while the four inputs all forward
 * afterTextChanged. Each view that gets a listener, and each watcher, is kept here so unbind can
 * detach them and clear the activity's fields. unbind can succeed once; a second call throws
 * IllegalStateException.
 */
package com.ng8.mobile.ui.riskcontrol;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class AddDealBankActivity_ViewBinding<T extends AddDealBankActivity>
    implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  protected T target;

  /**
   * These views and watchers are kept so unbind removes exactly the listeners the constructor
   * added.
   */
  private View bankNumberView;
  private TextWatcher bankNumberWatcher;
  private View ocrBankView;
  private View cardIdView;
  private TextWatcher cardIdWatcher;
  private View ocrCardIdView;
  private View phoneView;
  private TextWatcher phoneWatcher;
  private View verificationCodeView;
  private TextWatcher verificationCodeWatcher;
  private View getVerificationCodeView;
  private View putBankView;
  private View headerLeftBtnView;
  private View hintView;

  @UiThread
  public AddDealBankActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mHeaderTitle'", TextView.class);
    // The same local view is reused for each lookup, so each listener must be attached before view
    // is reassigned.
    view = Utils.findRequiredView(source, R.id.tv_bank_number, "field 'mEtBankNumber', method 'onTextChanged', and method 'afterTextChanged'");
    target.mEtBankNumber = Utils.castView(view, R.id.tv_bank_number, "field 'mEtBankNumber'", EditText.class);
    bankNumberView = view;
    // Forwards both text callbacks to the activity; beforeTextChanged is left empty because the
    // activity has no handler for it.
    bankNumberWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }
      
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      
      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(bankNumberWatcher);
    target.mTvChangeBankNumber = Utils.findRequiredViewAsType(source, R.id.tv_change_bank_number, "field 'mTvChangeBankNumber'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_change_bank_number1, "field 'mTvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_ocr_bank, "field 'mIvOcrBank' and method 'onClick'");
    target.mIvOcrBank = Utils.castView(view, R.id.iv_ocr_bank, "field 'mIvOcrBank'", ImageView.class);
    ocrBankView = view;
    // The debouncing listener suppresses rapid repeated clicks before passing the view to onClick,
    // which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_card_id, "field 'mEtCardId' and method 'afterTextChanged'");
    target.mEtCardId = Utils.castView(view, R.id.et_card_id, "field 'mEtCardId'", EditText.class);
    cardIdView = view;
    // The ID field forwards only afterTextChanged, so typing there re-checks the submit button but
    // starts no bank lookup.
    cardIdWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      
      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(cardIdWatcher);
    target.mTvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'mTvCardName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_ocr_card_id, "field 'mIvOcrCardId' and method 'onClick'");
    target.mIvOcrCardId = Utils.castView(view, R.id.iv_ocr_card_id, "field 'mIvOcrCardId'", ImageView.class);
    ocrCardIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_input_phone, "field 'mEtInputPhone' and method 'afterTextChanged'");
    target.mEtInputPhone = Utils.castView(view, R.id.et_input_phone, "field 'mEtInputPhone'", EditText.class);
    phoneView = view;
    // Same afterTextChanged-only forwarding as the ID field.
    phoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      
      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(phoneWatcher);
    view = Utils.findRequiredView(source, R.id.et_input_verification_code, "field 'mEtInputVerificationCode' and method 'afterTextChanged'");
    target.mEtInputVerificationCode = Utils.castView(view, R.id.et_input_verification_code, "field 'mEtInputVerificationCode'", EditText.class);
    verificationCodeView = view;
    // Same afterTextChanged-only forwarding, so entering the code can enable submit.
    verificationCodeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      
      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(verificationCodeWatcher);
    view = Utils.findRequiredView(source, R.id.tv_get_verification_code, "field 'mTvGetVerificationCode' and method 'onClick'");
    target.mTvGetVerificationCode = Utils.castView(view, R.id.tv_get_verification_code, "field 'mTvGetVerificationCode'", TextView.class);
    getVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_put_bank, "field 'mTvPutBank' and method 'onClick'");
    target.mTvPutBank = Utils.castView(view, R.id.tv_put_bank, "field 'mTvPutBank'", TextView.class);
    putBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.un_freeze_scroll, "field 'scrollView'", ScrollView.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
    // The header back button and the hint have no activity field, so only their views are kept
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    headerLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hint, "method 'onClick'");
    hintView = view;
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
    // Copied to a local so the null check and clearing use a single read.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's view fields are cleared first so it holds no views after unbind.
    target.mHeaderTitle = null;
    target.mEtBankNumber = null;
    target.mTvChangeBankNumber = null;
    target.mTvTips = null;
    target.mIvOcrBank = null;
    target.mEtCardId = null;
    target.mTvCardName = null;
    target.mIvOcrCardId = null;
    target.mEtInputPhone = null;
    target.mEtInputVerificationCode = null;
    target.mTvGetVerificationCode = null;
    target.mTvPutBank = null;
    target.scrollView = null;
    target.mLlRoot = null;

    ((TextView) bankNumberView).removeTextChangedListener(bankNumberWatcher);
    bankNumberWatcher = null;
    bankNumberView = null;
    // Clearing each click listener drops the reference from the view back to the activity.
    ocrBankView.setOnClickListener(null);
    ocrBankView = null;
    ((TextView) cardIdView).removeTextChangedListener(cardIdWatcher);
    cardIdWatcher = null;
    cardIdView = null;
    ocrCardIdView.setOnClickListener(null);
    ocrCardIdView = null;
    ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
    phoneWatcher = null;
    phoneView = null;
    ((TextView) verificationCodeView).removeTextChangedListener(verificationCodeWatcher);
    verificationCodeWatcher = null;
    verificationCodeView = null;
    getVerificationCodeView.setOnClickListener(null);
    getVerificationCodeView = null;
    putBankView.setOnClickListener(null);
    putBankView = null;
    headerLeftBtnView.setOnClickListener(null);
    headerLeftBtnView = null;
    hintView.setOnClickListener(null);
    hintView = null;

    // Nulling target marks the bindings as cleared, which the check at the top of unbind relies
    // on.
    this.target = null;
  }
}
