/*
 * First screen of password recovery, where the user enters a phone number and an SMS code. Tapping
 * get-code checks that the phone is present and valid, then opens a ConfirmDialog of the
 * FORGET_PASSWORD type. onVerifySuccess, the only caller of countDown, starts the button
 * countdown. VerifyFrame checks the @Verify fields and enables Next through onAllowSubmit. A
 * successful next step opens UIForgotPwd2 with the returned list and the phone, then finishes.
 */
package com.bramelin.mobile.ui.login.forgotpassword;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvito.verify.Verify;
import com.zenvito.verify.VerifyFrame;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.dialog.ConfirmDialog;
import com.bramelin.mobile.ui.login.UIForgotPwd2;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.CustomBean;
import com.ng8.okhttp.responseBean.JSONEntity;

import java.util.ArrayList;

public class UIForgotPassword extends BaseActivity<ForgotPasswordPresent> implements ForgotPasswordView, View.OnClickListener,VerifyFrame.OnAllowSubmitListener,VerifyFrame.OnErrorListener, ConfirmDialog.ConfirmDialogListener {
    private TextView mTvGetAuthCode;
    @Verify
    private TextView mEtPhone;
    @Verify
    private TextView mEtAuthCode;
    private TextView mBtnNext;
    private VerifyFrame mVerifyFrame;

    @Override
    public void initViews() {
        setTitle(R.string.login_find_pwd);

        // The presenter is created and attached here, before any click can reach it.
        mPresenter = new ForgotPasswordPresent();
        mPresenter.attachView(this);

        mVLine.setVisibility(View.VISIBLE);
        mVerifyFrame = new VerifyFrame();
        // 忘记登录密码 第一步
        Tools.figureCount(this, "load_retrieve_password_first_step");
        findViewById(R.id.tv_header_left_btn).setOnClickListener(this);

        mTvGetAuthCode = findViewById(R.id.tv_get_auth_code);
        mEtPhone = findViewById(R.id.et_phone);
        mEtAuthCode = findViewById(R.id.et_auth_code);

        mBtnNext = findViewById(R.id.btn_next);
        mTvGetAuthCode.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mVerifyFrame.register(this);
        mVerifyFrame.setOnAllowSubmitListener(this);
        mVerifyFrame.setOnErrorListener(this);
    }

    @Override
    public void disableClick() {
        mTvGetAuthCode.setClickable(false);
        mTvGetAuthCode.setTextColor(getResources().getColor(R.color._999999));
    }

    @Override
    public void enableClick() {
        mTvGetAuthCode.setClickable(true);
        mTvGetAuthCode.setTextColor(getResources().getColor(R.color._4886FF));
        // Restores the button label that showCountNum replaced during the countdown.
        mTvGetAuthCode.setText(getString(R.string.t0_int_qp_get));
    }

    @Override
    public void showCountNum(Long aLong) {
        // The current count fills the counting_down format, for example 60 down to 0.
        mTvGetAuthCode.setText(getString(R.string.counting_down, aLong));
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_forgot_password;
    }

    @Instrumented @Override public void onClick(View v) {VdsAgent.onClick(this,v);
        int i = v.getId();
        if (i == R.id.btn_next) {
            // The request is sent only when every registered field passes verification.
            if (mVerifyFrame.verify()) {
                mPresenter.getpasswordNextNew(mEtPhone, mEtAuthCode);
            }
        } else if (i == R.id.tv_get_auth_code) {
            // 首先判断手机号输入框是否为空

                if (TextUtils.isEmpty(Tools.s(mEtPhone))) {
                    // The empty check comes first, so a blank number gets its own message before
                    // the format check runs.
                    Tools.showNotify(this, getString(R.string.fu_new_phone_err_tips));
                    return;
                }

                if (Tools.isPhone(Tools.s(mEtPhone))) {
                    // 验证图形验证码结果
                    new ConfirmDialog.ConfirmDialogBuilder(this)
                            .setPhone(Tools.s(mEtPhone))
                            .setListener(this)
                            .setType(ConfirmDialog.FORGET_PASSWORD)
                            .show();
                } else {
                    Tools.showNotify(this, getString(R.string.forgot_phone_error));
                }


        } else if (i == R.id.tv_header_left_btn) {
            finish();
        }
    }

    @Override
    public void onError(View v, int errorType) {
        // Only errors on the phone field show a notice, and other fields fail silently.
        if (v.getId() == R.id.et_phone)
            Tools.showNotify(this, getString(R.string.fu_new_phone_err_tips1));
    }

    @Override
    public void onAllowSubmit(boolean status) {
        mBtnNext.setEnabled(status);
    }

    @Override
    public void onVerifySuccess() {
        // 图形验证码通过，获取短信验证码

            Tools.showNotify(this, getString(R.string.forgot_code_sent));

            mPresenter.countDown();
    }

    @Override
    public void onCommonError(String code, String msg) {
        Tools.showNotify(this, msg);
    }


    @Override
    public void next(JSONEntity<ArrayList<CustomBean>> jsonEntity) {
        Intent intent = new Intent(this, UIForgotPwd2.class);
        // The ArrayList goes through the Serializable extra overload, and the phone is read again
        // from the field as it is now.
        intent.putExtra("bean", jsonEntity.getObject());
        intent.putExtra("phone", Tools.s(mEtPhone));
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVerifyFrame.destroy();
        // Destroyed and set to null last, after the base teardown.
        mVerifyFrame = null;
    }
}
