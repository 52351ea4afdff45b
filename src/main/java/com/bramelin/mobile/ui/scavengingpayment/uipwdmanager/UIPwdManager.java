/*
 * Shows the payment password menu and opens either the change-password flow or the
 * forgotten-password flow, depending on which row was tapped.
 */
package com.bramelin.mobile.ui.scavengingpayment.uipwdmanager;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.ui.scavengingpayment.uimodifypwd.UIModifyPwdFirst;

public class UIPwdManager extends BaseActivity {
    @Override public int layoutResId() {
        return R.layout.activity_pay_pwd_manager;
    }

    @Override public void initViews() {
        setTitle(getString(R.string.uinon_pay_pwd_manager));
    }

    @Override @OnClick({ R.id.rl_change_pwd, R.id.rl_forget_pwd })
    @Instrumented
    public void onClick(View v) {
        // The click is reported to VdsAgent and passed to the base class before the switch; other
        // ids fall through without starting a screen.
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_change_pwd://修改支付密码
                VdsAgent.startActivity(this, new Intent(this, UIModifyPwdFirst.class));
                break;
            case R.id.rl_forget_pwd://忘记支付密码
                VdsAgent.startActivity(this, new Intent(this, UIUnionForgotPassword.class));
                break;
        }
    }
}
