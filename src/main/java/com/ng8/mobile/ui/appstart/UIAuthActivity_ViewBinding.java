/*
 * Connects UIAuthActivity's widget fields and click handling to views found under a source view,
 * and undoes that in unbind. The constructor looks up each required view by id, assigns eight
 * fields on the target, and sends clicks from four views to target.onClick through debouncing
 * listeners. Those four views are also kept here so unbind can detach their listeners after
 * clearing the target's fields. The target reference is non-null from construction until the first
 * unbind.
 */
package com.ng8.mobile.ui.appstart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.widget.ExpandableEditText;
import com.ng8.mobile.R;

public class UIAuthActivity_ViewBinding<T extends UIAuthActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove listeners; the header-left and auth-confirm views are never
     * stored on the target.
     */
    private View loginConfirmView;
    private View agreementContentView;
    private View headerLeftView;
    private View authConfirmView;

    /**
     * Must run on the UI thread; a view missing from source makes the lookup fail with an
     * exception built from the description string.
     */
    @UiThread
    public UIAuthActivity_ViewBinding(T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.mLoginConfirm, "field 'mLoginConfirm' and method 'onClick'");
        target.mLoginConfirm = Utils.castView(view, R.id.mLoginConfirm, "field 'mLoginConfirm'", Button.class);
        loginConfirmView = view;
        // ButterKnife's debouncing listener ignores a click that arrives before the previous one's
        // reset is posted, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views with no click handling use findRequiredViewAsType, which does the lookup and cast
        // in one step.
        target.mRlLoginState = Utils.findRequiredViewAsType(source, R.id.rl_login_state, "field 'mRlLoginState'", RelativeLayout.class);
        target.mRlLogOutState = Utils.findRequiredViewAsType(source, R.id.rl_logout_state, "field 'mRlLogOutState'", RelativeLayout.class);
        target.mEtLoginPwd = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'mEtLoginPwd'", ExpandableEditText.class);
        target.mEtLoginName = Utils.findRequiredViewAsType(source, R.id.et_login_name, "field 'mEtLoginName'", ExpandableEditText.class);
        target.mCbSee = Utils.findRequiredViewAsType(source, R.id.cb_password_state, "field 'mCbSee'", CheckBox.class);
        target.mAgreementCheckBox = Utils.findRequiredViewAsType(source, R.id.mAgreementCheckBox, "field 'mAgreementCheckBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.mAgreementContent, "field 'mAgreementContent' and method 'onClick'");
        target.mAgreementContent = Utils.castView(view, R.id.mAgreementContent, "field 'mAgreementContent'", TextView.class);
        agreementContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These two views get a listener but no target field; all four listeners call the same
        // target.onClick with the clicked view.
        view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
        headerLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mAuthConfirm, "method 'onClick'");
        authConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Rejects a second unbind with IllegalStateException, since the view fields below would
        // already be null.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Dropping these references stops the activity from holding its view hierarchy after
        // unbinding.
        target.mLoginConfirm = null;
        target.mRlLoginState = null;
        target.mRlLogOutState = null;
        target.mEtLoginPwd = null;
        target.mEtLoginName = null;
        target.mCbSee = null;
        target.mAgreementCheckBox = null;
        target.mAgreementContent = null;

        // The anonymous listeners still reference target, so without removing them clicks would
        // keep reaching onClick after unbind.
        loginConfirmView.setOnClickListener(null);
        loginConfirmView = null;
        agreementContentView.setOnClickListener(null);
        agreementContentView = null;
        headerLeftView.setOnClickListener(null);
        headerLeftView = null;
        authConfirmView.setOnClickListener(null);
        authConfirmView = null;

        // Cleared last; this is what makes the null check above reject any later call.
        this.target = null;
    }
}
