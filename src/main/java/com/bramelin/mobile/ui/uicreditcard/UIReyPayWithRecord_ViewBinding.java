/*
 * Binds the UIReyPayWithRecord screen's views onto its fields and wires its inputs. The
 * over-time-notice switch sends check changes to onTextChanged, while the swipe button and both
 * header buttons send clicks to onClick. The four views that carry listeners are also held here so
 * that unbind can detach them after nulling the screen's fields. The header left button is bound
 * only for its click and gets no field. unbind may run only once; a second call throws.
 */
package com.bramelin.mobile.ui.uicreditcard;

import com.ng8.mobile.ui.uicreditcard.UIReyPayWithRecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;

public class UIReyPayWithRecord_ViewBinding implements Unbinder {
  private UIReyPayWithRecord target;

  /**
   * Kept only so that unbind can remove the check-change listener; the three view fields below do
   * the same for their click listeners.
   */
  private View sbOverTimeNoticeView;

  private View btGotoSwipView;

  private View tvHeaderRightView;

  private View tvHeaderLeftView;

  @UiThread
  public UIReyPayWithRecord_ViewBinding(UIReyPayWithRecord target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIReyPayWithRecord_ViewBinding(final UIReyPayWithRecord target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method because a missing view breaks both;
    // findRequiredView throws with it when the id is absent.
    view = Utils.findRequiredView(source, R.id.sb_over_time_notice, "field 'mCbTip' and method 'onTextChanged'");
    target.mCbTip = Utils.castView(view, R.id.sb_over_time_notice, "field 'mCbTip'", CompoundButton.class);
    sbOverTimeNoticeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @Instrumented
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Reports the change to VdsAgent first, then passes the same button and checked state to
        // the screen.
        VdsAgent.onCheckedChanged(this,p0,p1);
        target.onTextChanged(p0, p1);
      }
    });
    target.mCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'mCardNo'", TextView.class);
    target.mBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mBankName'", TextView.class);
    target.mRepayDate = Utils.findRequiredViewAsType(source, R.id.tv_repay_date, "field 'mRepayDate'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserName'", TextView.class);
    target.mTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'mTotalAmount'", TextView.class);
    target.mRepayFee = Utils.findRequiredViewAsType(source, R.id.tv_repay_fee, "field 'mRepayFee'", TextView.class);
    target.mBnakIcon = Utils.findRequiredViewAsType(source, R.id.iv_bank_img, "field 'mBnakIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_goto_swip, "field 'mSwipButton' and method 'onClick'");
    target.mSwipButton = Utils.castView(view, R.id.bt_goto_swip, "field 'mSwipButton'", LinearLayout.class);
    btGotoSwipView = view;
    // DebouncingOnClickListener drops a click that comes too soon after another, so a quick double
    // tap on the swipe button runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRlCredit = Utils.findRequiredViewAsType(source, R.id.rl_credit, "field 'mRlCredit'", RelativeLayout.class);
    target.mRepayAmount = Utils.findRequiredViewAsType(source, R.id.et_repay_amount, "field 'mRepayAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_header_right_btn, "field 'mTvRight' and method 'onClick'");
    target.mTvRight = Utils.castView(view, R.id.tv_header_right_btn, "field 'mTvRight'", TextView.class);
    tvHeaderRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the listener is needed here, so the view is looked up without a cast and no screen
    // field is set.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    tvHeaderLeftView = view;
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
    UIReyPayWithRecord target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbTip = null;
    target.mCardNo = null;
    target.mBankName = null;
    target.mRepayDate = null;
    target.mUserName = null;
    target.mTotalAmount = null;
    target.mRepayFee = null;
    target.mBnakIcon = null;
    target.mSwipButton = null;
    target.mRlCredit = null;
    target.mRepayAmount = null;
    target.mTvRight = null;

    ((CompoundButton) sbOverTimeNoticeView).setOnCheckedChangeListener(null);
    sbOverTimeNoticeView = null;
    btGotoSwipView.setOnClickListener(null);
    btGotoSwipView = null;
    tvHeaderRightView.setOnClickListener(null);
    tvHeaderRightView = null;
    tvHeaderLeftView.setOnClickListener(null);
    tvHeaderLeftView = null;
  }
}
