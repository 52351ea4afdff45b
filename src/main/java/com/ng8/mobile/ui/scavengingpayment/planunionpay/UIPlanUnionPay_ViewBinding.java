/*
 * Connects a UIPlanUnionPay screen to its layout. The constructor finds each required view by id,
 * casts it and stores it in the target's field. It also attaches forwarding listeners and loads
 * three string resources into target fields. Every clickable view sends debounced clicks to the
 * one target.onClick(View), which must tell them apart by id. The input EditText forwards
 * onTextChanged and afterTextChanged through a single TextWatcher. The private view and watcher
 * fields exist so unbind can detach those same listeners after the target's fields are nulled.
 * unbind may run once, and a second call throws.
 */
package com.ng8.mobile.ui.scavengingpayment.planunionpay;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;
import com.ng8.mobile.widget.SoftKeyboardLinearLayout;

public class UIPlanUnionPay_ViewBinding<T extends UIPlanUnionPay> implements Unbinder {
  protected T target;

  private View etResultView;

  /**
   * Held here because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher textWatcher;

  private View chooseBankCardView;

  private View rightBtnView;

  private View findExplainView;

  private View goSwipView;

  private View reloadView;

  @UiThread
  public UIPlanUnionPay_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names the field and both text methods and appears in the exception thrown if
    // the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.et_input_swip_acc, "field 'mEtResult', method 'onTextChanged', and method 'afterTextChanged'");
    target.mEtResult = Utils.castView(view, R.id.et_input_swip_acc, "field 'mEtResult'", EditText.class);
    etResultView = view;
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    view = Utils.findRequiredView(source, R.id.rl_choose_bank_card, "field 'mRlChooseBankCard' and method 'onClick'");
    target.mRlChooseBankCard = Utils.castView(view, R.id.rl_choose_bank_card, "field 'mRlChooseBankCard'", RelativeLayout.class);
    chooseBankCardView = view;
    // Butter Knife's debouncing uses one flag shared by all such listeners. A click that arrives
    // before the previous one has been handled is dropped, even if it hits a different view here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without handlers are found and cast in one step, and no private reference is kept
    // because unbind has no listener to remove from them.
    target.mIvBankIcon = Utils.findRequiredViewAsType(source, R.id.iv_bank_icon, "field 'mIvBankIcon'", ImageView.class);
    target.mTvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_name, "field 'mTvBankName'", TextView.class);
    target.mTvActualAmount = Utils.findRequiredViewAsType(source, R.id.tv_arrival_amount, "field 'mTvActualAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_header_right_btn, "field 'mIvRight' and method 'onClick'");
    target.mIvRight = Utils.castView(view, R.id.iv_header_right_btn, "field 'mIvRight'", ImageView.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Typed as the app's SoftKeyboardLinearLayout, so binding throws if the view with this id is
    // of another class.
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", SoftKeyboardLinearLayout.class);
    target.mRlBottomPart = Utils.findRequiredViewAsType(source, R.id.rl_bottom_part, "field 'mRlBottomPart'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_find_explain, "field 'mTvFindExplain' and method 'onClick'");
    target.mTvFindExplain = Utils.castView(view, R.id.tv_find_explain, "field 'mTvFindExplain'", TextView.class);
    findExplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlLoading = Utils.findRequiredViewAsType(source, R.id.ll_status_show_data_loading, "field 'mLlLoading'", LinearLayout.class);
    target.mLlLoadSuc = Utils.findRequiredViewAsType(source, R.id.ll_status_show_data_suc, "field 'mLlLoadSuc'", LinearLayout.class);
    target.mLlLoadFail = Utils.findRequiredViewAsType(source, R.id.ll_status_show_data_fail, "field 'mLlLoadFail'", LinearLayout.class);
    target.mTvOrderContent = Utils.findRequiredViewAsType(source, R.id.tv_order_content, "field 'mTvOrderContent'", TextView.class);
    target.mLlOrderPart = Utils.findRequiredViewAsType(source, R.id.ll_order_part, "field 'mLlOrderPart'", LinearLayout.class);
    target.mTvTradeFee = Utils.findRequiredViewAsType(source, R.id.tv_tradefee, "field 'mTvTradeFee'", TextView.class);
    target.mTvSettleFee = Utils.findRequiredViewAsType(source, R.id.tv_settle_fee, "field 'mTvSettleFee'", TextView.class);
    // This Button and the reload text below both feed the same onClick, so that method must tell
    // them apart by id.
    view = Utils.findRequiredView(source, R.id.bt_go_swip, "field 'mBtGoSwip' and method 'onClick'");
    target.mBtGoSwip = Utils.castView(view, R.id.bt_go_swip, "field 'mBtGoSwip'", Button.class);
    goSwipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvMoreHint = Utils.findRequiredViewAsType(source, R.id.tv_more_hint, "field 'mTvMoreHint'", TextView.class);
    target.mRlMoreHint = Utils.findRequiredViewAsType(source, R.id.rl_more_hint, "field 'mRlMoreHint'", RelativeLayout.class);
    target.mTvFailReason = Utils.findRequiredViewAsType(source, R.id.tv_fail_reason, "field 'mTvFailReason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_reload, "field 'mTvReload' and method 'onClick'");
    target.mTvReload = Utils.castView(view, R.id.tv_reload, "field 'mTvReload'", TextView.class);
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Read once from the source view's Resources, so these target fields hold fixed strings for
    // the life of the binding.
    Resources res = source.getResources();
    target.negative = res.getString(R.string.money_negative_label);
    target.positive = res.getString(R.string.money_positive_label);
    target.money = res.getString(R.string.money_label);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target's fields are nulled before the listeners are detached. This order works because
    // detaching goes through this binding's private references, not through the now-null target
    // fields.
    target.mEtResult = null;
    target.mRlChooseBankCard = null;
    target.mIvBankIcon = null;
    target.mTvBankName = null;
    target.mTvActualAmount = null;
    target.mIvRight = null;
    target.mLlRoot = null;
    target.mRlBottomPart = null;
    target.mTvFindExplain = null;
    target.mLlLoading = null;
    target.mLlLoadSuc = null;
    target.mLlLoadFail = null;
    target.mTvOrderContent = null;
    target.mLlOrderPart = null;
    target.mTvTradeFee = null;
    target.mTvSettleFee = null;
    target.mBtGoSwip = null;
    target.mTvMoreHint = null;
    target.mRlMoreHint = null;
    target.mTvFailReason = null;
    target.mTvReload = null;

    ((TextView) etResultView).removeTextChangedListener(textWatcher);
    // Dropped only after removal, because the listener could not be removed once the reference is
    // gone.
    textWatcher = null;
    etResultView = null;

    // Clearing each click listener stops the view from holding an anonymous listener that still
    // references the target.
    chooseBankCardView.setOnClickListener(null);
    chooseBankCardView = null;

    rightBtnView.setOnClickListener(null);
    rightBtnView = null;

    findExplainView.setOnClickListener(null);
    findExplainView = null;

    goSwipView.setOnClickListener(null);
    goSwipView = null;

    reloadView.setOnClickListener(null);
    reloadView = null;

    // Cleared last, so a repeated unbind hits the null check at the top and throws.
    this.target = null;
  }
}
