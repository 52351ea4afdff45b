/*
 * Connects twelve fields of UIInputCreditInfo (three EditTexts, five TextViews, two containers and
 * two plain divider views) to their layout views. It sends clicks on bt_goto_swip, rl_enter_idno
 * and iv_header_right_btn to target.onClick through DebouncingOnClickListener, which passes them
 * on after debouncing. unbind sets every field back to null, removes the three listeners and
 * clears the target, so any later call throws.
 */
package com.ng8.mobile.ui.uicreditcard;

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

import com.ng8.mobile.R;

public class UIInputCreditInfo_ViewBinding<T extends UIInputCreditInfo> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach their listeners. The header right button has no target field.
   */
  private View goToSwipView;
  private View idnoHintView;
  private View headerRightView;

  @UiThread
  public UIInputCreditInfo_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup is a required one: a missing id fails here rather than leaving a null field.
    target.mEnterName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mEnterName'", EditText.class);
    target.mIdNum = Utils.findRequiredViewAsType(source, R.id.et_id_num, "field 'mIdNum'", EditText.class);
    target.mRepayMoney = Utils.findRequiredViewAsType(source, R.id.et_repay_money, "field 'mRepayMoney'", EditText.class);
    target.mRepayFee = Utils.findRequiredViewAsType(source, R.id.tv_repay_fee, "field 'mRepayFee'", TextView.class);
    target.mRepayDate = Utils.findRequiredViewAsType(source, R.id.tv_repay_date, "field 'mRepayDate'", TextView.class);
    target.mTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'mTotalAmount'", TextView.class);
    target.mIdNo = Utils.findRequiredViewAsType(source, R.id.tv_card_idcard, "field 'mIdNo'", TextView.class);
    target.mChooseBank = Utils.findRequiredViewAsType(source, R.id.tv_card_bank, "field 'mChooseBank'", TextView.class);
    // bt_goto_swip is looked up once and serves as both the mGoTOSwip field and a click source.
    view = Utils.findRequiredView(source, R.id.bt_goto_swip, "field 'mGoTOSwip' and method 'onClick'");
    target.mGoTOSwip = Utils.castView(view, R.id.bt_goto_swip, "field 'mGoTOSwip'", LinearLayout.class);
    goToSwipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two divider views are bound as plain Views without a cast.
    target.mLine = Utils.findRequiredView(source, R.id.v_line, "field 'mLine'");
    target.mLine0 = Utils.findRequiredView(source, R.id.v_line_0, "field 'mLine0'");
    // The field mIvQuestion holds the rl_enter_idno RelativeLayout, which is also a click source.
    view = Utils.findRequiredView(source, R.id.rl_enter_idno, "field 'mIvQuestion' and method 'onClick'");
    target.mIvQuestion = Utils.castView(view, R.id.rl_enter_idno, "field 'mIvQuestion'", RelativeLayout.class);
    idnoHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The header right button only forwards clicks; no field is set.
    view = Utils.findRequiredView(source, R.id.iv_header_right_btn, "method 'onClick'");
    headerRightView = view;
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
    T target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

    // Detaching the listeners means the views no longer call onClick on the unbound activity.
    goToSwipView.setOnClickListener(null);
    goToSwipView = null;
    idnoHintView.setOnClickListener(null);
    idnoHintView = null;
    headerRightView.setOnClickListener(null);
    headerRightView = null;

    this.target = null;
  }
}
