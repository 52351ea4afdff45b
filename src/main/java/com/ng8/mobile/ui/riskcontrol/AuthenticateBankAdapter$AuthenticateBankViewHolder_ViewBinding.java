/*
 * Binds the five child views of a card row into the view holder's fields. unbind clears them and
 * throws if called a second time.
 */
package com.ng8.mobile.ui.riskcontrol;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class AuthenticateBankAdapter$AuthenticateBankViewHolder_ViewBinding<T extends AuthenticateBankAdapter.AuthenticateBankViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AuthenticateBankAdapter$AuthenticateBankViewHolder_ViewBinding(T target, View source) {
        // The holder is kept so unbind can clear its fields later; after that it is set to null.
        this.target = target;

        target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_bank_icon, "field 'mImageView'", ImageView.class);
        target.mBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mBankName'", TextView.class);
        target.mDeleteBank = Utils.findRequiredViewAsType(source, R.id.iv_delete_bank, "field 'mDeleteBank'", ImageView.class);
        target.mBankNumber = Utils.findRequiredViewAsType(source, R.id.tv_bank_number, "field 'mBankNumber'", TextView.class);
        target.mBankTime = Utils.findRequiredViewAsType(source, R.id.tv_bank_time, "field 'mBankTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImageView = null;
        target.mBankName = null;
        target.mDeleteBank = null;
        target.mBankNumber = null;
        target.mBankTime = null;


        this.target = null;
    }
}
