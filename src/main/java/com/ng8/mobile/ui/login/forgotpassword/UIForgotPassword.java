/*
 * Screen for the first password-recovery step, where the user enters a phone number and an SMS
 * code. The get-code button checks the phone and opens a ConfirmDialog for it; when
 * onVerifySuccess is called, a notice is shown and the presenter starts the resend countdown. A
 * VerifyFrame watches the two @Verify fields, enables Next through onAllowSubmit and reports phone
 * errors. Next runs verification again before submitting, and a successful reply opens
 * UIForgotPwd2 and closes this screen.
 */
package com.ng8.mobile.ui.login.forgotpassword;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvito.verify.Verify;
import com.zenvito.verify.VerifyFrame;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.dialog.ConfirmDialog;
import com.ng8.mobile.ui.login.UIForgotPwd2;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.CustomBean;
import com.ng8.okhttp.responseBean.JSONEntity;

import java.util.ArrayList;

/**
 * 找回密码第一步
 */
public class UIForgotPassword extends BaseActivity<ForgotPasswordPresenter> implements View.OnClickListener, VerifyFrame.OnAllowSubmitListener, VerifyFrame.OnErrorListener, ConfirmDialog.ConfirmDialogListener, ForgotPasswordView {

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
        // The presenter is created and attached before any listener is set, since the click and
        // dialog handlers call it.
        mPresenter = new ForgotPasswordPresenter();
        mPresenter.attachView(this);
        mVLine.setVisibility(View.VISIBLE);
        // The frame is registered below, only after both @Verify fields have been looked up.
        mVerifyFrame = new VerifyFrame();

        CommonUtils.reportStatus(this, "load_retrieve_password_first_step");
        findViewById(R.id.tv_header_left_btn).setOnClickListener(this);

        mTvGetAuthCode = (TextView) findViewById(R.id.tv_get_auth_code);
        mEtPhone = (TextView) findViewById(R.id.et_phone);
        mEtAuthCode = (TextView) findViewById(R.id.et_auth_code);
        mBtnNext = (TextView) findViewById(R.id.btn_next);

        mTvGetAuthCode.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);

        // 输入校验处理
        mVerifyFrame.register(this);
        mVerifyFrame.setOnAllowSubmitListener(this);
        mVerifyFrame.setOnErrorListener(this);
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    public void disableClick() {
        // Making the view unclickable stops repeat code requests while the countdown runs; the
        // grey colour shows this.
        mTvGetAuthCode.setClickable(false);
        mTvGetAuthCode.setTextColor(getResources().getColor(R.color._999999));
    }

    @Override
    public void enableClick() {
        mTvGetAuthCode.setClickable(true);
        mTvGetAuthCode.setTextColor(getResources().getColor(R.color._4886FF));
        // The label replaces the last countdown text, which would otherwise stay at zero.
        mTvGetAuthCode.setText(getString(R.string.t0_int_qp_get));
    }

    @Override
    public void showCountNum(Long num) {
        // The string is formatted with the remaining seconds, from 60 on the first tick down to 0
        // on the last.
        mTvGetAuthCode.setText(getString(R.string.counting_down, num));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.tv_get_auth_code:
                // An empty phone gets its own message before the format check, which shows a
                // different one.
                if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mEtPhone))) {
                    CommonUtils.showNotify(this, getString(R.string.fu_new_phone_err_tips));
                    return;
                }
                if (CommonUtils.isValidMobile(CommonUtils.getTextNoSpaces(mEtPhone))) {
                    // This activity is the dialog's listener, and the dialog is given the stripped
                    // phone number and type 1.
                    new ConfirmDialog.ConfirmDialogBuilder(this)
                            .setPhone(CommonUtils.getTextNoSpaces(mEtPhone))
                            .setListener(UIForgotPassword.this)
                            .setType(1).show();
                } else {
                    CommonUtils.showNotify(this, getString(R.string.forgot_phone_error));
                }
                break;
            case R.id.btn_next:
                // Verification runs again here rather than relying only on the enabled state set
                // by onAllowSubmit.
                if (mVerifyFrame.verify()) {
                    mPresenter.submitResetRequest(mEtPhone, mEtAuthCode);
                }
                break;
        }
    }

    // 失去焦点时提示错误
    @Override
    public void onError(View view, int i) {
        switch (view.getId()) {
            case R.id.et_phone:
                // Only the phone field has an error notice; errors from other views show nothing.
                CommonUtils.showNotify(this, getString(R.string.fu_new_phone_err_tips1));
                break;
        }
    }

    // 根据校验结果启用下一步按钮
    @Override
    public void onAllowSubmit(boolean allow) {
        mBtnNext.setEnabled(allow);
    }

    // 短信验证码申请成功
    @Override
    public void onVerifySuccess() {
        CommonUtils.showNotify(this, getString(R.string.forgot_code_sent));
        // The countdown starts only after the code has been sent, so the button stays usable if
        // the request fails.
        mPresenter.startCountdown();
    }

    @Override
    public void onCommonError(String msg, String code) {
        CommonUtils.showNotify(this, code);
    }

    /**
     * 进入找回密码第二步
     */
    @Override
    public void next(JSONEntity<ArrayList<CustomBean>> object, String token) {
        Intent intent = new Intent(UIForgotPassword.this, UIForgotPwd2.class);
        // The phone is read from the field again at this moment, so it reflects any edit made
        // after the request.
        intent.putExtra("bean", object.getObject());
        intent.putExtra("phone", CommonUtils.getTextNoSpaces(mEtPhone));
        intent.putExtra("token", token);
        startActivity(intent);
        // Finishing removes step one, so going back from step two does not return to this screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The frame is destroyed after the base teardown, and the field is cleared so the screen
        // no longer holds it.
        mVerifyFrame.destroy();
        mVerifyFrame = null;
    }
}
