/*
 * Binds the views of UIInputCreditInfo: three text inputs, five text labels, two plain views and
 * three clickable views, whose debounced clicks all call target.onClick. The lookups are required,
 * so binding fails at once if any id is absent from the layout; layout and binding must change
 * together. unbind reverses everything: it nulls the twelve target fields, detaches the three
 * click listeners, and throws if called twice because target is cleared first.
 */
package com.bramelin.mobile.ui.uicreditcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIInputCreditInfo_ViewBinding implements Unbinder {
  private UIInputCreditInfo target;

  /**
   * Views with click listeners are held here only so unbind can remove those listeners; the header
   * button has no target field, so this is its only reference.
   */
  private View view2131296331;

  private View view2131297551;

  private View view2131297025;

  @UiThread
  public UIInputCreditInfo_ViewBinding(UIInputCreditInfo target) {
    // Looks views up from the decor view, so it works only after the activity has set its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIInputCreditInfo_ViewBinding(final UIInputCreditInfo target, View source) {
    this.target = target;

    View view;
    target.mEnterName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mEnterName'", EditText.class);
    target.mIdNum = Utils.findRequiredViewAsType(source, R.id.et_id_num, "field 'mIdNum'", EditText.class);
    target.mRepayMoney = Utils.findRequiredViewAsType(source, R.id.et_repay_money, "field 'mRepayMoney'", EditText.class);
    target.mRepayFee = Utils.findRequiredViewAsType(source, R.id.tv_repay_fee, "field 'mRepayFee'", TextView.class);
    target.mRepayDate = Utils.findRequiredViewAsType(source, R.id.tv_repay_date, "field 'mRepayDate'", TextView.class);
    target.mTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'mTotalAmount'", TextView.class);
    target.mIdNo = Utils.findRequiredViewAsType(source, R.id.tv_card_idcard, "field 'mIdNo'", TextView.class);
    target.mChooseBank = Utils.findRequiredViewAsType(source, R.id.tv_card_bank, "field 'mChooseBank'", TextView.class);
    // castView types mGoTOSwip as LinearLayout and mIvQuestion as RelativeLayout; changing the
    // element type in the layout breaks the cast at bind time.
    view = Utils.findRequiredView(source, R.id.bt_goto_swip, "field 'mGoTOSwip' and method 'onClick'");
    target.mGoTOSwip = Utils.castView(view, R.id.bt_goto_swip, "field 'mGoTOSwip'", LinearLayout.class);
    view2131296331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLine = Utils.findRequiredView(source, R.id.v_line, "field 'mLine'");
    target.mLine0 = Utils.findRequiredView(source, R.id.v_line_0, "field 'mLine0'");
    view = Utils.findRequiredView(source, R.id.rl_enter_idno, "field 'mIvQuestion' and method 'onClick'");
    target.mIvQuestion = Utils.castView(view, R.id.rl_enter_idno, "field 'mIvQuestion'", RelativeLayout.class);
    view2131297551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header_right_btn, "method 'onClick'");
    view2131297025 = view;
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
    UIInputCreditInfo target = this.target;
    // target is cleared before the fields, so a repeated unbind fails here instead of touching
    // views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEnterName = null;
    target.mIdNum = null;
    target.mRepayMoney = null;
    target.mRepayFee = null;
    target.mRepayDate = null;
    target.mTotalAmount = null;
    target.mIdNo = null;
    target.mChooseBank = null;
    target.mGoTOSwip = null;
    target.mLine = null;
    target.mLine0 = null;
    target.mIvQuestion = null;

    view2131296331.setOnClickListener(null);
    view2131296331 = null;
    view2131297551.setOnClickListener(null);
    view2131297551 = null;
    view2131297025.setOnClickListener(null);
    view2131297025 = null;
  }
}
