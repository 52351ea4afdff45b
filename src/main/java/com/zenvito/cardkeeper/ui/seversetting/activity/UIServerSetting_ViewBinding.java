/*
 * Connects a UIServerSetting instance to its inflated layout. The constructor looks up each view
 * by id, stores it in the activity's fields, and installs click listeners for the save and header
 * back buttons. unbind reverses this by nulling every field, removing both listeners and dropping
 * the target. It must be called once after the constructor, and a second call throws.
 */
package com.zenvito.cardkeeper.ui.seversetting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.cardkeeper.R;
import com.zenvito.widget.SwitchButton;

public class UIServerSetting_ViewBinding<T extends UIServerSetting> implements Unbinder {
  /**
   * Set to null by unbind, which uses that to detect a repeated call.
   */
  protected T target;

  /**
   * The save and back views are kept only so unbind can remove their listeners; the back button
   * has no field on the target.
   */
  private View saveView;

  private View backView;

  @UiThread
  public UIServerSetting_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout, so every id here must exist in ck_activity_server_setting.
    target.mCkTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.ck_tv_header_title, "field 'mCkTvHeaderTitle'", TextView.class);
    target.mCkVHeaderLine = Utils.findRequiredView(source, R.id.ck_v_header_line, "field 'mCkVHeaderLine'");
    target.mCkServerTips = Utils.findRequiredViewAsType(source, R.id.ck_server_tips, "field 'mCkServerTips'", TextView.class);
    target.mCkEtAccount = Utils.findRequiredViewAsType(source, R.id.ck_et_account, "field 'mCkEtAccount'", EditText.class);
    target.mCkEtServer = Utils.findRequiredViewAsType(source, R.id.ck_et_server, "field 'mCkEtServer'", EditText.class);
    target.mCkEtAccount1 = Utils.findRequiredViewAsType(source, R.id.ck_et_account1, "field 'mCkEtAccount1'", EditText.class);
    target.mCkEtPwd = Utils.findRequiredViewAsType(source, R.id.ck_et_pwd, "field 'mCkEtPwd'", EditText.class);
    target.mCkEtPort = Utils.findRequiredViewAsType(source, R.id.ck_et_port, "field 'mCkEtPort'", EditText.class);
    target.mCkSettingSwitchBtn = Utils.findRequiredViewAsType(source, R.id.ck_setting_switch_btn, "field 'mCkSettingSwitchBtn'", SwitchButton.class);
    target.mAccountAbleOne = Utils.findRequiredViewAsType(source, R.id.ck_tv_account_label, "field 'mAccountAbleOne'", TextView.class);
    target.mAccountAbleOne1 = Utils.findRequiredViewAsType(source, R.id.ck_tv_account_label1, "field 'mAccountAbleOne1'", TextView.class);
    target.mServerHint = Utils.findRequiredViewAsType(source, R.id.ck_tv_server_label, "field 'mServerHint'", TextView.class);
    target.mPortrHint = Utils.findRequiredViewAsType(source, R.id.ck_tv_port_label, "field 'mPortrHint'", TextView.class);
    target.mPwdHint = Utils.findRequiredViewAsType(source, R.id.ck_tv_pwd_label, "field 'mPwdHint'", TextView.class);
    View view;
    // The save view is looked up once and serves both as the saveBtn field and as the view
    // carrying the onViewClicked listener.
    view = Utils.findRequiredView(source, R.id.ck_tv_save, "field 'saveBtn' and method 'onViewClicked'");
    target.saveBtn = Utils.castView(view, R.id.ck_tv_save, "field 'saveBtn'", TextView.class);
    saveView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_tv_header_left_btn, "method 'onClick'");
    backView = view;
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
    // Guards against unbinding twice, because target is cleared at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCkTvHeaderTitle = null;
    target.mCkVHeaderLine = null;
    target.mCkServerTips = null;
    target.mCkEtAccount = null;
    target.mCkEtServer = null;
    target.mCkEtAccount1 = null;
    target.mCkEtPwd = null;
    target.mCkEtPort = null;
    target.mCkSettingSwitchBtn = null;
    target.mAccountAbleOne = null;
    target.mAccountAbleOne1 = null;
    target.mServerHint = null;
    target.mPortrHint = null;
    target.mPwdHint = null;
    target.saveBtn = null;

    // The listeners are removed so these views no longer hold references to the activity.
    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
