/*
 * Connects UIAddSettlementCard, or a subclass of it given as T, to its layout, filling the
 * activity's view fields by id. Text changes in the card-number field go to target.onTextChanged.
 * Every clickable view forwards to the single target.onClick, which has to tell the views apart by
 * id. Each view that gets a listener is also kept in a private field, so unbind can detach exactly
 * what the constructor attached.
 */
package com.ng8.mobile.ui.information;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.widget.LogTextView;
import com.ng8.mobile.R;

public class UIAddSettlementCard_ViewBinding<T extends UIAddSettlementCard> implements Unbinder {
  /**
   * Protected and typed as T, so a subclass binding can reach the same target. unbind sets it to
   * null to mark the bindings as cleared.
   */
  protected T target;

  private View viewCardNo;

  /**
   * The same watcher instance is kept because removeTextChangedListener can only detach the exact
   * object that was added.
   */
  private TextWatcher cardNoTextWatcher;

  private View viewOpenBank;

  private View viewProvince;

  private View viewBranch;

  private View viewSave;

  private View viewModify;

  private View viewOccupationLabel;

  private View viewOccupation;

  private View viewArrowOccupation;

  private View viewAddUser;

  private View viewScan;

  private View viewHeaderLeft;

  private View viewAdd;

  private View viewGetInfoRemind;

  /**
   * Every lookup is "required", so a layout missing any of these ids fails right here instead of
   * leaving a null field. The error message names the field or method involved.
   */
  @UiThread
  public UIAddSettlementCard_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRlUserInfo = Utils.findRequiredView(source, R.id.rl_user_info, "field 'mRlUserInfo'");
    target.mRlAddUser = Utils.findRequiredView(source, R.id.rl_add_user, "field 'mRlAddUser'");
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_settlement_card_name, "field 'mTvName'", TextView.class);
    target.mTvOpenBankLabel = Utils.findRequiredViewAsType(source, R.id.tv_settlement_card_open_bank_lable, "field 'mTvOpenBankLabel'", LogTextView.class);
    target.mTvProvinceLabel = Utils.findRequiredViewAsType(source, R.id.tv_settlement_card_province_lable, "field 'mTvProvinceLabel'", LogTextView.class);
    target.mTvSettleLabel = Utils.findRequiredViewAsType(source, R.id.tv_settle_card_label, "field 'mTvSettleLabel'", LogTextView.class);
    target.mTvIdCardNo = Utils.findRequiredViewAsType(source, R.id.tv_settlement_card_id_card, "field 'mTvIdCardNo'", TextView.class);
    // One local is reused for each view that needs a listener. After each assignment it is copied
    // into its own private field before the next lookup.
    View view;
    view = Utils.findRequiredView(source, R.id.et_settlement_card_card_no, "field 'mEtCardNo' and method 'onTextChanged'");
    target.mEtCardNo = Utils.castView(view, R.id.et_settlement_card_card_no, "field 'mEtCardNo'", EditText.class);
    viewCardNo = view;
    cardNoTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      // The other two watcher callbacks are empty, so the target is told nothing before the change
      // or after editing ends.
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(cardNoTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_settlement_card_open_bank, "field 'mTvOpenBank' and method 'onClick'");
    target.mTvOpenBank = Utils.castView(view, R.id.tv_settlement_card_open_bank, "field 'mTvOpenBank'", TextView.class);
    viewOpenBank = view;
    // Each clickable view gets its own debouncing listener, and each one ends up in the same
    // target.onClick with the tapped view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_settlement_card_province, "field 'mTvProvince' and method 'onClick'");
    target.mTvProvince = Utils.castView(view, R.id.tv_settlement_card_province, "field 'mTvProvince'", TextView.class);
    viewProvince = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_settlement_card_branch, "field 'mTvBranch' and method 'onClick'");
    target.mTvBranch = Utils.castView(view, R.id.tv_settlement_card_branch, "field 'mTvBranch'", TextView.class);
    viewBranch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The title is bound without a listener. It is only updated in code.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_settlement_card_save, "field 'mTvSubmit' and method 'onClick'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_settlement_card_save, "field 'mTvSubmit'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_settlement_modify, "field 'mTvModify' and method 'onClick'");
    target.mTvModify = Utils.castView(view, R.id.tv_settlement_modify, "field 'mTvModify'", TextView.class);
    viewModify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvInfoTip = Utils.findRequiredViewAsType(source, R.id.tv_user_info_tip, "field 'mTvInfoTip'", LogTextView.class);
    target.mTvBranchLabel = Utils.findRequiredViewAsType(source, R.id.tv_settlement_card_branch_lable, "field 'mTvBranchLabel'", LogTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_settlement_card_occupation_label, "field 'mTvOccupationLabel' and method 'onClick'");
    // Both the occupation label and its value are clickable, and so is the arrow bound further
    // down, so the target sees three different view ids for what the user sees as one row.
    target.mTvOccupationLabel = Utils.castView(view, R.id.tv_settlement_card_occupation_label, "field 'mTvOccupationLabel'", LogTextView.class);
    viewOccupationLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_settlement_card_occupation, "field 'mTvOccupation' and method 'onClick'");
    target.mTvOccupation = Utils.castView(view, R.id.tv_settlement_card_occupation, "field 'mTvOccupation'", TextView.class);
    viewOccupation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mWorkUnitLabel = Utils.findRequiredViewAsType(source, R.id.tv_settlement_card_work_unit_label, "field 'mWorkUnitLabel'", LogTextView.class);
    target.mEtWorkUnit = Utils.findRequiredViewAsType(source, R.id.et_settlement_card_work_unit, "field 'mEtWorkUnit'", EditText.class);
    target.mRlOccupationInfo = Utils.findRequiredViewAsType(source, R.id.rl_occupation_info, "field 'mRlOccupationInfo'", RelativeLayout.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_add_card, "field 'mScrollView'", ScrollView.class);
    // These views are looked up only to attach listeners, with no target field. The private fields
    // are the only references kept to them.
    view = Utils.findRequiredView(source, R.id.btn_add_user, "method 'onClick'");
    viewAddUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_settlement_card_scan, "method 'onClick'");
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The header left button is bound only for clicks, so leaving the page through it goes through
    // the same onClick as the other buttons.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    viewHeaderLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onClick'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_info_remind, "method 'onClick'");
    viewGetInfoRemind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_arrow_occupation, "method 'onClick'");
    viewArrowOccupation = view;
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
    // A null target means unbind already ran. A second call fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is read into a local before the field is set to null, so the view fields below
    // can still be cleared through it.
    this.target = null;

    target.mRlUserInfo = null;
    target.mRlAddUser = null;
    target.mTvName = null;
    target.mTvOpenBankLabel = null;
    target.mTvProvinceLabel = null;
    target.mTvSettleLabel = null;
    target.mTvIdCardNo = null;
    target.mEtCardNo = null;
    target.mTvOpenBank = null;
    target.mTvProvince = null;
    target.mTvBranch = null;
    target.mTvTitle = null;
    target.mTvSubmit = null;
    target.mTvModify = null;
    target.mTvInfoTip = null;
    target.mTvBranchLabel = null;
    target.mTvOccupationLabel = null;
    target.mTvOccupation = null;
    target.mWorkUnitLabel = null;
    target.mEtWorkUnit = null;
    target.mRlOccupationInfo = null;
    target.mLlRoot = null;
    target.mScrollView = null;

    ((TextView) viewCardNo).removeTextChangedListener(cardNoTextWatcher);
    cardNoTextWatcher = null;
    viewCardNo = null;
    // Each listener is set to null before the reference is dropped, so none of these views can
    // call back into the target after unbinding.
    viewOpenBank.setOnClickListener(null);
    viewOpenBank = null;
    viewProvince.setOnClickListener(null);
    viewProvince = null;
    viewBranch.setOnClickListener(null);
    viewBranch = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewModify.setOnClickListener(null);
    viewModify = null;
    viewOccupationLabel.setOnClickListener(null);
    viewOccupationLabel = null;
    viewOccupation.setOnClickListener(null);
    viewOccupation = null;
    viewAddUser.setOnClickListener(null);
    viewAddUser = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewHeaderLeft.setOnClickListener(null);
    viewHeaderLeft = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewGetInfoRemind.setOnClickListener(null);
    viewGetInfoRemind = null;
    viewArrowOccupation.setOnClickListener(null);
    viewArrowOccupation = null;
  }
}
