/*
 * Runs the first step of resetting the payment password. The user requests an auth code for a
 * phone number, types it, and submits both. On a success reply the screen opens
 * UISetPayPasswordFirst and closes itself. A Handler runs a countdown on the get-code button after
 * each code is sent, while the two SimpleObserver fields turn server replies into notices or
 * navigation.
 */
package com.bramelin.mobile.ui.scavengingpayment.uipwdmanager;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.ui.scavengingpayment.uisetpaypassword.UISetPayPasswordFirst;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

/**
 * 说明: 重置付款码支付密码 找回密码第一步
 */
public class UIUnionForgotPassword extends BaseActivity implements View.OnClickListener {

    private static final int COUNT_DOWN = 1;

    @BindView(R.id.tv_phone_no) TextView mTvPhoneNo;
    @BindView(R.id.tv_get_auth_code) TextView mTvGetAuthCode;
    @BindView(R.id.et_auth_code) TextView mEtAuthCode;
    @BindView(R.id.btn_next) TextView mBtnNext;
    @BindView(R.id.tv_header_left_btn) TextView mTvLeft;

    private CustomerAppModel mModel;

    /**
     * Seconds left on the resend countdown; it is set back to 60 when it reaches zero.
     */
    private int mCount = 60;

    /**
     * Each COUNT_DOWN tick either lowers the count and schedules the next tick 1000 ms later, or,
     * once mCount is zero, resets it and makes the button clickable again. Traced from a
     * successful send: the first tick is immediate and shows 59, the tick at 59 s shows 0, and the
     * tick at 60 s restores the get-code text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == COUNT_DOWN) {
                if (mCount == 0) {
                    mCount = 60;
                    mTvGetAuthCode.setClickable(true);
                    mTvGetAuthCode.setTextColor(getResources().getColor(R.color._999999));
                    mTvGetAuthCode.setText(getString(R.string.t0_int_qp_get));
                } else {
                    mCount--;
                    mTvGetAuthCode.setText(mCount + getString(R.string.t0_int_qp_rsend));
                    mHandler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
                }
            }
        }
    };

    /**
     * On result code "00" it starts the countdown and makes the button unclickable until the
     * countdown ends. Any other code shows the server message, or fixed fallback text when that
     * message is empty. A null reply shows nothing.
     */
    private SimpleObserver<JSONEntity> mSendCodeCall = new SimpleObserver<JSONEntity>() {
        @Override public void onParse(JSONEntity json) {
            hideProgress();
            if (json != null) {
                if ("00".equals(json.getCode())) {
                    Tools.showNotify(UIUnionForgotPassword.this, getString(R.string.forgot_code_sent));
                    mTvGetAuthCode.setClickable(false);
                    mHandler.sendEmptyMessage(COUNT_DOWN);
                    mTvGetAuthCode.setTextColor(getResources().getColor(R.color._999999));
                } else {
                    Tools.showNotify(UIUnionForgotPassword.this, TextUtils.isEmpty(json.getMsg()) ? "获取数据失败" : json.getMsg());
                }
            }
        }

        @Override public void onError(Throwable e) {
            super.onError(e);
        }

        @Override public void onCompleted() {
            hideProgress();
            super.onCompleted();
        }
    };

    /**
     * On "00" it opens the next step and finishes this screen, so pressing back does not return
     * here; otherwise it shows the server message.
     */
    private SimpleObserver<JSONEntity> mNextStepCall = new SimpleObserver<JSONEntity>() {
        @Override public void onParse(JSONEntity json) {
            if (json != null) {
                if ("00".equals(json.getCode())) {
                    VdsAgent.startActivity(UIUnionForgotPassword.this, new Intent(UIUnionForgotPassword.this, UISetPayPasswordFirst.class));
                    finish();
                } else {
                    Tools.showNotify(UIUnionForgotPassword.this, json.getMsg());
                }
            }
        }

        @Override public void onError(Throwable e) {
            super.onError(e);
        }

        @Override public void onCompleted() {
            hideProgress();
            super.onCompleted();
        }
    };

    @Override public int layoutResId() {
        return R.layout.activity_union_pay_forgot_password;
    }

    @Override public void initViews() {
        setTitle(R.string.uinon_pay_find_pwd);
        mVLine.setVisibility(View.VISIBLE);
        // The shared CustomerAppModel instance, released again in onDestroy.
        mModel = CustomerAppModel.getInstance();

        Tools.figureCount(this, "load_retrieve_password_first_step");

        mTvGetAuthCode.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mTvLeft.setOnClickListener(this);

        // When AppContext holds a user name, it fills the phone field and the field is disabled;
        // otherwise the field stays editable.
        if (!TextUtils.isEmpty(AppContext.getUserName())) {
            mTvPhoneNo.setEnabled(false);
            mTvPhoneNo.setText(AppContext.getUserName());
        } else {
            mTvPhoneNo.setEnabled(true);
        }

        mEtAuthCode.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Next is enabled only while the code field holds at least one character; clearing the
            // field disables the button again.
            @Override public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mBtnNext.setEnabled(true);
                } else {
                    mBtnNext.setEnabled(false);
                }
            }
        });
    }

    @Override @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_next:
                addSubscription(mModel.getQrPasswordNext(Tools.s(mTvPhoneNo), Tools.s(mEtAuthCode), mNextStepCall));
                break;
            case R.id.tv_get_auth_code:
                // An empty number and a malformed one get different notices; only a number that
                // passes Tools.isPhone shows progress and requests a code.
                if (TextUtils.isEmpty(Tools.s(mTvPhoneNo))){
                    Tools.showNotify(this,getString(R.string.fu_new_phone_err_tips));
                    return;
                }
                if (Tools.isPhone(Tools.s(mTvPhoneNo))) {
                    showProgress();
                    addSubscription(CustomerAppModel.getInstance().qrSendIdencodeforForget(Tools.s(mTvPhoneNo), mSendCodeCall));
                } else {
                    Tools.showNotify(this, getString(R.string.forgot_phone_error));
                }
                break;
            case R.id.tv_header_left_btn:
                finish();
                break;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        mModel = null;
    }
}
