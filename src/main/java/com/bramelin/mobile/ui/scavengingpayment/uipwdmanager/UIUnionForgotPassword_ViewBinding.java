/*
 * Stores the five TextViews that a UIUnionForgotPassword needs into its fields and clears them on
 * unbind. It attaches no listeners, since the activity sets its own in initViews.
 */
package com.bramelin.mobile.ui.scavengingpayment.uipwdmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIUnionForgotPassword_ViewBinding implements Unbinder {
    private UIUnionForgotPassword target;

    @UiThread
    public UIUnionForgotPassword_ViewBinding(UIUnionForgotPassword target) {
        // The window's decor view is searched, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UIUnionForgotPassword_ViewBinding(UIUnionForgotPassword target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not a TextView; the auth code
        // field is also typed as a TextView here, matching the activity's field.
        target.mTvPhoneNo = Utils.findRequiredViewAsType(source, R.id.tv_phone_no, "field 'mTvPhoneNo'", TextView.class);
        target.mTvGetAuthCode = Utils.findRequiredViewAsType(source, R.id.tv_get_auth_code, "field 'mTvGetAuthCode'", TextView.class);
        target.mEtAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'mEtAuthCode'", TextView.class);
        target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mBtnNext'", TextView.class);
        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_header_left_btn, "field 'mTvLeft'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UIUnionForgotPassword target = this.target;
        // A second unbind throws, since target is null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvPhoneNo = null;
        target.mTvGetAuthCode = null;
        target.mEtAuthCode = null;
        target.mBtnNext = null;
        target.mTvLeft = null;
    }
}
