/*
 * Change-password screen: initViews runs setViews, which wires three password fields, each with a
 * custom keyboard, and one submit button. Every edit in any field re-runs checkEnable, so the
 * button is enabled only when all three fields hold non-space text. A click hides the keyboard,
 * then doSend runs checkParam, which validates the input and leaves MD5 hex of the old and new
 * passwords in fields. doSend then checks the network and sends both hashes through
 * GatewayService. The observer shows the outcome and finishes on success, and onCompleted clears
 * isSending and the progress view.
 */
package com.ng8.mobile.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvito.verify.VerifyTools;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.keyboard.KeyboardTouchListener;
import com.ng8.mobile.utils.keyboard.KeyboardUtil;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

/**
 * 修改密码
 */

public class UIChgPwd extends BaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * Blocks a second request while one is running; doSend sets it and only onCompleted clears it.
     */
    private boolean isSending = false;
    private EditText oldPwdET;
    private EditText newPwdET;
    private EditText againPwdET;
    private Button mBtNext;
    private LinearLayout mLlRoot;
    private ScrollView mScrollView;
    /**
     * After checkParam succeeds, these two fields hold MD5 hex, not the typed text.
     */
    private String oldPwdParam;
    private String newPwdParam;
    private String againPwdParam;
    private KeyboardUtil keyboardUtil;

    private void setViews() {
        CommonUtils.reportStatus(this, "load_mine_modify_password");
        ((TextView) findViewById(R.id.tv_header_title)).setText(R.string.chg_pwd_title);
        findViewById(R.id.tv_header_left_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_header_left_btn).setOnClickListener(this);

        mLlRoot = (LinearLayout) findViewById(R.id.ll_root);
        mScrollView = (ScrollView) findViewById(R.id.sv_change_pwd);
        oldPwdET = (EditText) findViewById(R.id.chg_old_pwd_001);
        newPwdET = (EditText) findViewById(R.id.chg_new_pwd_001);
        againPwdET = (EditText) findViewById(R.id.chg_again_pwd_001);
        oldPwdET.addTextChangedListener(this);
        newPwdET.addTextChangedListener(this);
        againPwdET.addTextChangedListener(this);
        mBtNext = (Button) findViewById(R.id.chg_ok_001);
        mBtNext.setOnClickListener(this);
        // Sets the button state from the fields' starting contents before the user types anything.
        checkEnable();
        initMoveKeyBoard();
    }

    /**
     * 初始化自定义键盘
     */
    private void initMoveKeyBoard() {
        keyboardUtil = new KeyboardUtil(this, mLlRoot, mScrollView);
        // All three listeners share the one keyboardUtil, so only one custom keyboard is open at a
        // time.
        oldPwdET.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 6, -1));
        newPwdET.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 6, -1));
        againPwdET.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 6, -1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chg_ok_001: {
                // Ignored while isSending is true, so repeated taps during a request send nothing.
                if (!isSending) {
                    hideKeyBoard();
                    doSend();
                }
                break;
            }
            case R.id.tv_header_left_btn: {
                finish();
                break;
            }
        }

    }

    public void hideKeyBoard() {
        if (null != keyboardUtil && keyboardUtil.isShow) {
            keyboardUtil.hideKeyboardLayout();
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.change_pwd_1;
    }

    @Override
    public void initViews() {
        setViews();
    }

    //提交修改
    private void doSend() {
        if (!checkParam()) {
            return;
        }
        // Runs after validation, so field errors show first; no flag is set here, so the user can
        // retry.
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showToastOnUiThread(this, getString(R.string.no_net_conn));
            return;
        }

        // The flag is set before the request is added, so a click arriving before the response is
        // dropped.
        isSending = true;
        showProgress();
        addSubscription(GatewayService.getInstance().resetPassword( oldPwdParam, newPwdParam, mChangePasswordObserver));
    }

    private void checkEnable() {
        if (!TextUtils.isEmpty(CommonUtils.getTextNoSpaces(oldPwdET)) &&
                !TextUtils.isEmpty(CommonUtils.getTextNoSpaces(newPwdET)) &&
                !TextUtils.isEmpty(CommonUtils.getTextNoSpaces(againPwdET))) {
            mBtNext.setEnabled(true);
        } else {
            mBtNext.setEnabled(false);
        }
    }

    private boolean checkParam() {

        // Each submit re-reads all fields, so the hashing at the end never stacks across retries.
        // Blank checks use the trimmed text, but the stored value keeps its spaces.
        oldPwdParam = oldPwdET.getText().toString();
        if (TextUtils.isEmpty(oldPwdParam.trim())) {
            CommonUtils.showNotify(getString(R.string.chg_old_pwd_hint));
            return false;
        }

        newPwdParam = newPwdET.getText().toString();
        if (TextUtils.isEmpty(newPwdParam.trim())) {
            CommonUtils.showNotify(getString(R.string.chg_new_pwd_hint));
            return false;
        }

        againPwdParam = againPwdET.getText().toString();
        if (TextUtils.isEmpty(againPwdParam.trim())) {
            CommonUtils.showNotify(getString(R.string.chg_again_pwd_hint));
            return false;
        }

        // Checked before isRealPwd: "abc12" (length 5) fails here and shows the length message.
        if (newPwdParam.length() < 6) {
            CommonUtils.showNotify(getString(R.string.fu_new_password_error));
            return false;
        }


        if (!VerifyTools.isRealPwd(newPwdParam)) {
            CommonUtils.showNotify("密码只能是8-16位的字母或数字");
            return false;
        }

        // Compares the raw strings before hashing; the confirm value is only compared and never
        // sent.
        if (!newPwdParam.equals(againPwdParam)) {
            CommonUtils.showNotify(getString(R.string.chg_not_equal_pwd_hint));
            return false;
        }

        // Hashing happens only after every check passes; a failed check leaves the fields as plain
        // text.
        newPwdParam = CommonUtils.md5Hex(newPwdParam);
        oldPwdParam = CommonUtils.md5Hex(oldPwdParam);

        return true;
    }

    /**
     * 修改密码结果回调
     */
    private GatewayEncryptionSimpleObserver<JSONEntity> mChangePasswordObserver = new GatewayEncryptionSimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity res) {
            handleResult(res);
        }

        public void handleResult(JSONEntity result) {
            if (result != null) {

                // "0000" is the success code; any other code shows the server's own message and
                // keeps the screen open.
                if ("0000".equals(result.getReturnCode())) {
                    CommonUtils.showNotify(getString(R.string.chg_success));
                    HandlerUtils.hideKeyboard(UIChgPwd.this);
                    finish();
                } else {
                    CommonUtils.showNotify(result.getReturnMsg());
                }

            } else {
                // A null result still ends in onCompleted, which resets the state.
                CommonUtils.showNotify("密码修改失败");
            }
        }

        @Override
        public void onCompleted() {
            isSending = false;
            hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            // Shows the exception message after the base class handling.
            super.onError(e);
            CommonUtils.showNotify(e.getMessage());
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The activity listens to all three fields, so any edit re-evaluates the button.
        checkEnable();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press with the custom keyboard open only hides the keyboard and returns
        // false; repeated key events and presses with it closed go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (null != keyboardUtil && keyboardUtil.isShow) {
                keyboardUtil.hideKeyboardLayout();
                return false;
            }
            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }
}
