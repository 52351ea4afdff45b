/*
 * Fills the five view fields of an AuthenticateBankAdapter row holder from the row layout, and
 * clears them again on unbind. Each lookup throws if its id is missing or the view has another
 * type, and the error message names the field. No click listeners are set here; the adapter
 * attaches the delete icon's listener on every bind.
 */
package com.bramelin.mobile.ui.riskcontrol;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class AuthenticateBankAdapter$AuthenticateBankViewHolder_ViewBinding implements Unbinder {
  private AuthenticateBankAdapter.AuthenticateBankViewHolder target;

  @UiThread
  public AuthenticateBankAdapter$AuthenticateBankViewHolder_ViewBinding(
      AuthenticateBankAdapter.AuthenticateBankViewHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_bank_icon, "field 'mImageView'", ImageView.class);
    target.mBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mBankName'", TextView.class);
    target.mDeleteBank = Utils.findRequiredViewAsType(source, R.id.iv_delete_bank, "field 'mDeleteBank'", ImageView.class);
    target.mBankNumber = Utils.findRequiredViewAsType(source, R.id.tv_bank_number, "field 'mBankNumber'", TextView.class);
    target.mBankTime = Utils.findRequiredViewAsType(source, R.id.tv_bank_time, "field 'mBankTime'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AuthenticateBankAdapter.AuthenticateBankViewHolder target = this.target;
    // Unbinding twice throws, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mBankName = null;
    target.mDeleteBank = null;
    target.mBankNumber = null;
    target.mBankTime = null;
  }
}
