/*
 * First step of recovering the pay password. The user requests an SMS code for a phone number,
 * enters it, and submits both to the gateway, which returns a token on success. The token is
 * handed to the set-password screen and this screen closes. After a code is sent, a Handler drives
 * a once-per-second countdown on the code button, and a TextWatcher enables the next button. Click
 * handling is wired by hand in initViews, because this activity implements View.OnClickListener
 * itself.
 */
package com.ng8.mobile.ui.scavengingpayment.uipwdmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.UISetPayPasswordFirst;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

public class UIUnionForgotPassword extends BaseActivity implements View.OnClickListener {

    /**
     * Message code used by the countdown Handler; messages with any other code are ignored.
     */
    private static final int COUNT_DOWN = 1;

    @BindView(R.id.tv_phone_no) TextView mTvPhoneNo;

    @BindView(R.id.tv_get_auth_code) TextView mTvGetAuthCode;

    @BindView(R.id.et_auth_code) TextView mEtAuthCode;

    @BindView(R.id.btn_next) TextView mBtnNext;
    @BindView(R.id.tv_header_left_btn)TextView mTvLeft;

    private MobileApiService mModel;

    /**
     * Seconds left before another code may be requested. It is reset to 60 once the countdown
     * finishes.
     */
    private int mCount = 60;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message either ticks or finishes the countdown. Starting from 60, the first
            // tick shows 59 and reschedules, and ticks continue down to showing 0. The message one
            // second after that restores 60, re-enables clicks and restores the original label.
            if (msg.what == COUNT_DOWN) {
                if (mCount == 0) {
                    mCount = 60;
                    mTvGetAuthCode.setClickable(true);
                    mTvGetAuthCode.setTextColor(getResources().getColor(R.color._999999));
                    mTvGetAuthCode.setText(getString(R.string.t0_int_qp_get));
                } else {
                    mCount--;
                    mTvGetAuthCode.setText(mCount+getString(R.string.t0_int_qp_rsend));
                    mHandler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
                }
            }
        }
    };

    @Override
    public void initViews() {
        setTitle(R.string.uinon_pay_find_pwd);
        mVLine.setVisibility(View.VISIBLE);
        mModel = MobileApiService.getInstance();
        // Passes this screen's load key to CommonUtils.reportStatus when the screen is set up.
        CommonUtils.reportStatus((Context) this, "load_retrieve_password_first_step");
        mTvGetAuthCode.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mTvLeft.setOnClickListener(this);
        // When the stored login name is non-empty, it is shown as the phone number and editing
        // is disabled.
        if (!TextUtils.isEmpty(AppPreferences.getLoginName())) {
            mTvPhoneNo.setEnabled(false);
            mTvPhoneNo.setText(AppPreferences.getLoginName());
        } else {
            mTvPhoneNo.setEnabled(true);
        }

        mEtAuthCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The next button is enabled only while the code field holds at least one
                // character, so an empty code cannot be submitted from the button.
                if (s.length() > 0) {
                    mBtnNext.setEnabled(true);
                } else {
                    mBtnNext.setEnabled(false);
                }
            }
        });
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_union_pay_forgot_password;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_auth_code:
                // An empty phone value and a malformed number get different notices. Only a value
                // accepted by CommonUtils.isValidMobile shows progress and sends the code request.
                if(TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mTvPhoneNo))){
                    CommonUtils.showNotify(this, getString(R.string.fu_new_phone_err_tips));
                    return;
                }
                if (CommonUtils.isValidMobile(CommonUtils.getTextNoSpaces(mTvPhoneNo))) {
                    showProgress();
                    addSubscription(MobileApiService.getInstance().sendPhoneIdencode(CommonUtils.getTextNoSpaces(mTvPhoneNo), mSendCodeCall));

                } else {
                    CommonUtils.showNotify(this,
                            getString(R.string.forgot_phone_error));
                }

                break;
            case R.id.btn_next:
                // Sends the phone text and the entered code as they stand. Whether they match is
                // decided by the gateway response, which mNextStepCall handles.
                addSubscription(GatewayService.getInstance().getPwdNext(CommonUtils.getTextNoSpaces(mTvPhoneNo),CommonUtils.getTextNoSpaces(mEtAuthCode),mNextStepCall));
                break;
            case R.id.tv_header_left_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mModel = null;
        if (mHandler != null) {
            // Dropping pending messages stops the countdown from ticking against the views of a
            // destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * 点击下一步回调
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<String>> mNextStepCall = new GatewayEncryptionSimpleObserver<JSONEntity<String>>() {

        @Override
        public void onParse(JSONEntity<String>entity) {
            handleNextStepResult(entity);
        }
        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onCompleted() {
            hideProgress();
            super.onCompleted();
        }

        public void handleNextStepResult(JSONEntity<String> entity) {
            if (entity != null) {
                // On code "00", the returned data string is passed as the "token" extra to the
                // set-password screen and this screen is finished, so Back skips it. Any other
                // code shows the server message, and a null entity does nothing.
                if ("00".equals(entity.getCode())) {
                    Intent intent = new Intent(UIUnionForgotPassword.this, UISetPayPasswordFirst.class);
                    intent.putExtra("token", entity.getData());
                    startActivity(intent);
                    UIUnionForgotPassword.this.finish();
                } else {
                    CommonUtils.showNotify(UIUnionForgotPassword.this, entity.getMsg());
                }
            }

        }
    };

    private SimpleObserver<JSONEntity> mSendCodeCall = new SimpleObserver<JSONEntity>() {

        @Override
        public void onParse(JSONEntity entity) {
            handleSendCodeResult(entity);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            hideProgress();
        }

        @Override
        public void onCompleted() {
            hideProgress();
            super.onCompleted();
        }

        public void handleSendCodeResult(final JSONEntity entity) {
            // Progress is hidden here as well as in onCompleted and onError, so whichever path
            // ends the request, the spinner goes away.
            hideProgress();
            if (entity != null) {
                if ("00".equals(entity.getCode())) {
                    CommonUtils.showNotify(UIUnionForgotPassword.this, getString(R.string.forgot_code_sent));
                    // The code button stays unclickable until the countdown reaches zero. The
                    // first COUNT_DOWN message is sent at once, and the Handler reschedules the
                    // rest.
                    mTvGetAuthCode.setClickable(false);
                    mHandler.sendEmptyMessage(COUNT_DOWN);
                    mTvGetAuthCode.setTextColor(getResources().getColor(R.color._999999));
                } else {
                    // Falls back to a fixed failure message when the server gives none.
                    CommonUtils.showNotify(UIUnionForgotPassword.this, TextUtils.isEmpty(entity.getMsg()) ? "获取数据失败" : entity.getMsg());
                }
            }

        }
    };
}
