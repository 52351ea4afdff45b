/*
 * Wires AddDealBankActivity to its views: each annotated field is filled with the view found under
 * the given root. The four input fields get text watchers that call the activity's text handlers,
 * and six clickable views get click listeners that all call the activity's onClick. Every view
 * that receives a listener is kept in a field together with its watcher, so unbind can remove
 * exactly those listeners and clear the activity's view fields. A binding is unbound once; a
 * second unbind throws.
 */
package com.bramelin.mobile.ui.riskcontrol;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class AddDealBankActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private AddDealBankActivity target;

  /**
   * Each view field below is kept only so unbind can detach what was set on it. The paired
   * TextWatcher fields hold the exact instances to remove, since removal needs the same object.
   */
  private View view2131297864;

  private TextWatcher view2131297864TextWatcher;

  private View view2131297064;

  private View view2131296799;

  private TextWatcher view2131296799TextWatcher;

  private View view2131297065;

  private View view2131296814;

  private TextWatcher view2131296814TextWatcher;

  private View view2131296816;

  private TextWatcher view2131296816TextWatcher;

  private View view2131298031;

  private View view2131298141;

  private View view2131298046;

  private View view2131298049;

  @UiThread
  public AddDealBankActivity_ViewBinding(AddDealBankActivity target) {
    // Uses the window's decor view as the search root, so every id looked up must be in the
    // activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDealBankActivity_ViewBinding(final AddDealBankActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if an id is missing, and castView throws
    // if the view has another type. A layout that drops or changes one of these views therefore
    // fails here at bind time.
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bank_number, "field 'mEtBankNumber', method 'onTextChanged', and method 'afterTextChanged'");
    target.mEtBankNumber = Utils.castView(view, R.id.tv_bank_number, "field 'mEtBankNumber'", EditText.class);
    view2131297864 = view;
    // This is the only watcher that forwards onTextChanged as well as afterTextChanged. The first
    // drives the card lookup and the second the submit-button check; beforeTextChanged does
    // nothing.
    view2131297864TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131297864TextWatcher);
    target.mTvChangeBankNumber = Utils.findRequiredViewAsType(source, R.id.tv_change_bank_number, "field 'mTvChangeBankNumber'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_change_bank_number1, "field 'mTvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_ocr_bank, "field 'mIvOcrBank' and method 'onClick'");
    target.mIvOcrBank = Utils.castView(view, R.id.iv_ocr_bank, "field 'mIvOcrBank'", ImageView.class);
    view2131297064 = view;
    // DebouncingOnClickListener ignores a click arriving too soon after the previous one, then
    // passes the view to onClick, which chooses by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_card_id, "field 'mEtCardId' and method 'afterTextChanged'");
    target.mEtCardId = Utils.castView(view, R.id.et_card_id, "field 'mEtCardId'", EditText.class);
    view2131296799 = view;
    // The ID, phone and code fields forward only afterTextChanged, so editing them rechecks the
    // submit button but starts no lookup.
    view2131296799TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131296799TextWatcher);
    target.mTvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'mTvCardName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_ocr_card_id, "field 'mIvOcrCardId' and method 'onClick'");
    target.mIvOcrCardId = Utils.castView(view, R.id.iv_ocr_card_id, "field 'mIvOcrCardId'", ImageView.class);
    view2131297065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same watcher shape as the ID field, attached to the phone input.
    view = Utils.findRequiredView(source, R.id.et_input_phone, "field 'mEtInputPhone' and method 'afterTextChanged'");
    target.mEtInputPhone = Utils.castView(view, R.id.et_input_phone, "field 'mEtInputPhone'", EditText.class);
    view2131296814 = view;
    view2131296814TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131296814TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_input_verification_code, "field 'mEtInputVerificationCode' and method 'afterTextChanged'");
    target.mEtInputVerificationCode = Utils.castView(view, R.id.et_input_verification_code, "field 'mEtInputVerificationCode'", EditText.class);
    view2131296816 = view;
    view2131296816TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131296816TextWatcher);
    // The code button and submit button are both kept as activity fields and also routed to
    // onClick.
    view = Utils.findRequiredView(source, R.id.tv_get_verification_code, "field 'mTvGetVerificationCode' and method 'onClick'");
    target.mTvGetVerificationCode = Utils.castView(view, R.id.tv_get_verification_code, "field 'mTvGetVerificationCode'", TextView.class);
    view2131298031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_put_bank, "field 'mTvPutBank' and method 'onClick'");
    target.mTvPutBank = Utils.castView(view, R.id.tv_put_bank, "field 'mTvPutBank'", TextView.class);
    view2131298141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button and hint text have no activity field; only their click listeners are bound.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    view2131298046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hint, "method 'onClick'");
    view2131298049 = view;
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
    AddDealBankActivity target = this.target;
    // The check and the clearing of this.target come before anything else, so a second call throws
    // without touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no views, and any handler reading these fields would see null.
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

    ((TextView) view2131297864).removeTextChangedListener(view2131297864TextWatcher);
    view2131297864TextWatcher = null;
    view2131297864 = null;
    // Watchers are removed by the instances stored at bind time, and click listeners are replaced
    // with null, so no view keeps calling into the unbound activity.
    view2131297064.setOnClickListener(null);
    view2131297064 = null;
    ((TextView) view2131296799).removeTextChangedListener(view2131296799TextWatcher);
    view2131296799TextWatcher = null;
    view2131296799 = null;
    view2131297065.setOnClickListener(null);
    view2131297065 = null;
    ((TextView) view2131296814).removeTextChangedListener(view2131296814TextWatcher);
    view2131296814TextWatcher = null;
    view2131296814 = null;
    ((TextView) view2131296816).removeTextChangedListener(view2131296816TextWatcher);
    view2131296816TextWatcher = null;
    view2131296816 = null;
    // The code, submit, back and hint views are detached the same way as the OCR icons.
    view2131298031.setOnClickListener(null);
    view2131298031 = null;
    view2131298141.setOnClickListener(null);
    view2131298141 = null;
    view2131298046.setOnClickListener(null);
    view2131298046 = null;
    view2131298049.setOnClickListener(null);
    view2131298049 = null;
  }
}
