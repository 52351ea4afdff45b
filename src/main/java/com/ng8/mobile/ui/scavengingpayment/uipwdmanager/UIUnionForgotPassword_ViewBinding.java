/*
 * Binds the forgot-password screen's five views to the activity's fields by id and type. It
 * attaches no click listeners, because the activity attaches those itself. unbind nulls every
 * field and may run once.
 */
package com.ng8.mobile.ui.scavengingpayment.uipwdmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIUnionForgotPassword_ViewBinding<T extends UIUnionForgotPassword> implements Unbinder {
    protected T target;

    @UiThread
    public UIUnionForgotPassword_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not a TextView, and the error
        // names the field.
        target.mTvPhoneNo = Utils.findRequiredViewAsType(source,R.id.tv_phone_no,"field 'mTvPhoneNo'",TextView.class);
        target.mTvGetAuthCode = Utils.findRequiredViewAsType(source,R.id.tv_get_auth_code,"field 'mTvGetAuthCode'",TextView.class);
        target.mEtAuthCode = Utils.findRequiredViewAsType(source,R.id.et_auth_code,"field 'mEtAuthCode'",TextView.class);
        target.mBtnNext = Utils.findRequiredViewAsType(source,R.id.btn_next,"field 'mBtnNext'",TextView.class);
        target.mTvLeft = Utils.findRequiredViewAsType(source,R.id.tv_header_left_btn,"field 'mTvLeft'",TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws, because target is already null after the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvPhoneNo = null;
        target.mTvGetAuthCode = null;
        target.mEtAuthCode = null;
        target.mBtnNext = null;
        target.mTvLeft = null;

        this.target = null;
    }
}
