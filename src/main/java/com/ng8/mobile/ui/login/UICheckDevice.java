/*
 * Verifies the current device with an SMS code after login. The phone number arrives as the
 * "phone_num" extra, the get-code link opens a confirm dialog for that number, and the next button
 * submits the entered code through the CountdownPresenter. VerifyFrame watches the annotated code
 * field and keeps next enabled only while it allows submission. A successful bind marks the login
 * as saved and opens the home screen, while every way back leads to the login screen.
 */
package com.ng8.mobile.ui.login;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvito.verify.Verify;
import com.zenvito.verify.VerifyFrame;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.dialog.ConfirmDialog;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.CustomBean;
import com.ng8.okhttp.responseBean.JSONEntity;

import java.util.ArrayList;

/**
 * 设备状态校验界面
 *
 */
public class UICheckDevice extends BaseActivity<CountdownPresenter> implements View.OnClickListener, VerifyFrame.OnAllowSubmitListener, VerifyFrame.OnErrorListener, ConfirmDialog.ConfirmDialogListener, BindDeviceView {
    private TextView mTvGetAuthCode;
    @Verify
    private TextView mEtAuthCode;
    private TextView mBtnNext;
    private VerifyFrame mVerifyFrame;

    private String phoneNum;

    @Override
    public int layoutResId() {
        return R.layout.activity_check_device;
    }

    @Override
    public void initViews() {
        setTitle(R.string.login_safe_check);
        // The presenter is created and attached here, before any click can reach it.
        mPresenter = new CountdownPresenter();
        mPresenter.attachView(this);
        mVLine.setVisibility(View.VISIBLE);
        mVerifyFrame = new VerifyFrame();
        phoneNum = getIntent().getStringExtra("phone_num");
        ((TextView) findViewById(R.id.tv_phone_value)).setText(phoneNum);
        findViewById(R.id.tv_header_left_btn).setOnClickListener(this);
        mTvGetAuthCode = (TextView) findViewById(R.id.tv_get_auth_code);
        mEtAuthCode = (TextView) findViewById(R.id.et_auth_code);
        mBtnNext = (TextView) findViewById(R.id.btn_next);

        mTvGetAuthCode.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        // Registered after mEtAuthCode is assigned; the frame's callbacks arrive in onAllowSubmit
        // and onError.
        mVerifyFrame.register(this);
        mVerifyFrame.setOnAllowSubmitListener(this);
        mVerifyFrame.setOnErrorListener(this);
    }

    @Override
    public void disableClick() {
        // Locks the get-code link and greys it out; enableClick undoes both and restores the label
        // that showCountNum overwrites.
        mTvGetAuthCode.setClickable(false);
        mTvGetAuthCode.setTextColor(getResources().getColor(R.color._999999));
    }

    @Override
    public void enableClick() {
        mTvGetAuthCode.setClickable(true);
        mTvGetAuthCode.setTextColor(getResources().getColor(R.color._4886FF));
        mTvGetAuthCode.setText(getString(R.string.t0_int_qp_get));
    }


    @Override
    public void showCountNum(Long numberCount) {
        mTvGetAuthCode.setText(getString(R.string.counting_down, numberCount));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_auth_code:
                new ConfirmDialog.ConfirmDialogBuilder(this)
                        .setPhoneNum(phoneNum)
                        .setListener(this)
                        .setType(2)
                        .show();
                break;
            case R.id.btn_next:
                // The code goes out only if VerifyFrame accepts the fields. The progress shown
                // here is hidden again by both bindDeviceSuccess and bindDeviceFailed.
                if (mVerifyFrame.verify()) {
                    showProgress();
                    mPresenter.sendVerifyCode(mEtAuthCode);
                }
                break;
            case R.id.tv_header_left_btn:
                startActivity(new Intent(UICheckDevice.this, UILogin.class));
                finish();
                break;
        }
    }

    @Override
    public void onError(View view, int error) {
        // Only errors on a view with id et_phone produce a notice; errors from any other view,
        // including the code field, are dropped.
        switch (view.getId()) {
            case R.id.et_phone:
                CommonUtils.showNotify(this, getString(R.string.fu_new_phone_err_tips1));
                break;
            default:
                break;
        }
    }

    @Override
    public void onAllowSubmit(boolean isAllow) {
        mBtnNext.setEnabled(isAllow);
    }

    @Override
    public void onVerifySuccess() {
        CommonUtils.showNotify(this, getString(R.string.forgot_code_sent));
        mPresenter.startCountdown();
    }

    @Override
    public void onCommonError(String code, String msg) {
        CommonUtils.showNotify(this, msg);
    }

    @Override
    public void bindDeviceSuccess(JSONEntity<ArrayList<CustomBean>> data, String target) {
        hideProgress();
        // The login is marked saved only once the device is bound. Home then opens with
        // "from"="login" and this screen closes.
        AppPreferences.setLoginSaved(getBaseContext(), true);
        Intent intent = new Intent(getBaseContext(), UINavi.class);
        intent.putExtra("from", "login");
        startActivity(intent);
        finish();
    }

    @Override
    public void bindDeviceFailed(String msg) {
        hideProgress();
        showMsg(msg);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also reopens the login screen, but unlike the header button it leaves finishing to
        // the default key handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            startActivity(new Intent(UICheckDevice.this, UILogin.class));
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the frame that was registered in initViews.
        mVerifyFrame.destroy();
        mVerifyFrame = null;
    }
}
