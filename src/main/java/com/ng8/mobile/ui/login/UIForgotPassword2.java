/*
 * Second step of password recovery, driven by the phone number and customer list that the
 * launching Intent carries. The user picks a customer in a CustomSelectDialog. The legal-person ID
 * and settlement card fields are shown or hidden depending on whether the picked customer has a
 * customer number. The new password is then sent through MobileApiService.setPassword.
 * mVerifyFrame watches the annotated fields and reports through onAllowSubmit, which toggles the
 * Next button. onClick reads mCustomBean, which only setCheckedItem assigns, so a customer has to
 * be picked before submitting.
 */
package com.ng8.mobile.ui.login;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvito.verify.Type;
import com.zenvito.verify.Verify;
import com.zenvito.verify.VerifyFrame;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.dialog.CustomSelectDialog;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.CustomBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 找回密码第二步
 */
public class UIForgotPassword2 extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, VerifyFrame.OnAllowSubmitListener, VerifyFrame.OnErrorListener {
    //手机号
    private String mPhone;
    @Verify
    private TextView mTvCustom;//点击选择带结算商户名称
    private TextView mTvFarenLabel;//商户法人身份证号
    private TextView mTvJiesuanLabel;//商户结算卡卡号
    @Verify(type = Type.ID_CARD)
    private EditText mEtFaren;//填写法人身份证号
    @Verify
    private EditText mEtJiesuan;//填写商户结算卡号
    @Verify(type = Type.PASSWORD)
    private EditText mEtPassWord;
    private CheckBox mCbState;//是否显示为文字密码
    private Button mBtnNext;
    private View mLine0;
    private View mLine2;
    //总列表 查询到的所有客户数据
    private List<CustomBean> mDataList = new ArrayList<>();
    private MobileApiService mModel;
    /**
     * Assigned only in setCheckedItem. The submit branch of onClick reads its customer number.
     */
    private CustomBean mCustomBean;
    private CustomSelectDialog mDialog;
    private VerifyFrame mVerifyFrame;

    @Override
    public void initViews() {
        findViewById(R.id.iv_header_right_btn).setOnClickListener(this);
        CommonUtils.reportStatus((Context) this, "load_retrieve_password_second_step");
        mModel = MobileApiService.getInstance();
        mVerifyFrame = new VerifyFrame();
        //提示选择带结算商户名称的
        mDataList = (ArrayList<CustomBean>) getIntent().getSerializableExtra("bean");
        mPhone = getIntent().getStringExtra("phone");
        ((TextView) findViewById(R.id.tv_header_title)).setText(R.string.login_find_pwd);
        findViewById(R.id.tv_header_left_btn).setOnClickListener(this);
        mBtnNext = (Button) findViewById(R.id.btn_complete);
        mTvCustom = (TextView) findViewById(R.id.tv_forgot_custom);
        mTvFarenLabel = (TextView) findViewById(R.id.tv_forgot_faren_label);
        mEtFaren = (EditText) findViewById(R.id.et_forgot_faren);
        mTvJiesuanLabel = (TextView) findViewById(R.id.tv_forgot_jiesuan_label);
        mEtJiesuan = (EditText) findViewById(R.id.et_forgot_jiesuan);
        mEtPassWord = (EditText) findViewById(R.id.et_forgot_new_pwd);
        mCbState = (CheckBox) findViewById(R.id.cb_forgot_password_state);
        mLine0 = findViewById(R.id.v_line_0);
        mLine2 = findViewById(R.id.v_line_2);
        mBtnNext.setOnClickListener(this);
        mTvCustom.setOnClickListener(this);
        mCbState.setOnCheckedChangeListener(this);
        // Built after mDataList is read from the Intent, so the dialog lists the Intent's
        // customers.
        mDialog = new CustomSelectDialog(this, mDataList);
        // register runs only after every annotated view above has been assigned, so it sees the
        // real views rather than nulls.
        mVerifyFrame.register(this);
        mVerifyFrame.setOnAllowSubmitListener(this);
        mVerifyFrame.setOnErrorListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain text. Unchecked restores the masked class-text
        // password type.
        if (isChecked) {
            mEtPassWord.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mEtPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the cursor, so it is put back at the end of the
        // space-stripped text.
        mEtPassWord.setSelection(CommonUtils.getTextNoSpaces((TextView) mEtPassWord).length());
    }

    /**
     * 是否有带结算的商户
     *
     * @param isVisable
     */
    private void isHasCustom(boolean isVisable) {
        // The one flag drives both visibility and enabled state, so hidden fields are also
        // disabled.
        int visibility = isVisable ? View.VISIBLE : View.GONE;
        mTvFarenLabel.setVisibility(visibility);
        mEtFaren.setVisibility(visibility);
        mEtFaren.setEnabled(isVisable);
        mTvJiesuanLabel.setVisibility(visibility);
        mEtJiesuan.setVisibility(visibility);
        mEtJiesuan.setEnabled(isVisable);
        mLine0.setVisibility(visibility);
        mLine2.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complete:
                if (validate()) {
                    showProgress();
                    // Sends the phone, the space-stripped new password, the picked customer's
                    // number, the ID and the card number. Hidden fields are sent with whatever
                    // text they still hold. mSetPwdObserver hides the progress shown above once
                    // the call completes.
                    addSubscription(mModel.setPassword(mPhone, CommonUtils.getTextNoSpaces((TextView) mEtPassWord), mCustomBean.getCustomerNo(), CommonUtils.getTextNoSpaces((TextView) mEtFaren), CommonUtils.getTextNoSpaces((TextView) mEtJiesuan), mSetPwdObserver));
                }
                break;
            case R.id.tv_forgot_custom:
                mDialog.show();
                break;
            case R.id.tv_header_left_btn://返回
                finish();
                break;
        }
    }

    /**
     * Checks run in order. Empty text gives plz_enter_pin, length outside 8–16 gives input_8_16,
     * and a missing digit or letter gives input_num_letter.
     */
    private boolean validate() {
        String pwd = CommonUtils.getTextNoSpaces((TextView) mEtPassWord);
        if ("".equals(pwd)) {
            CommonUtils.showToastOnUiThread(this, getString(R.string.plz_enter_pin));
            return false;
        }
        if (checkPwd(CommonUtils.getTextNoSpaces((TextView) mEtPassWord)) == 0) {
            CommonUtils.showToastOnUiThread(this, getString(R.string.input_8_16));
            return false;
        }
        if (checkPwd(CommonUtils.getTextNoSpaces((TextView) mEtPassWord)) == -100) {
            CommonUtils.showToastOnUiThread(this, getString(R.string.input_num_letter));
            return false;
        }
        return true;
    }

    /**
     * Returns 0 for a length outside 8..16, 100 when at least one ASCII digit and one ASCII letter
     * appear, and -100 otherwise. Other characters are ignored. For example, "ab1" gives 0,
     * "abcdefgh" gives -100, and "abc!1234" gives 100.
     */
    private int checkPwd(String pwd) {
        if (pwd.length() < 8 || pwd.length() > 16)
            return 0;
        char c;
        boolean hasDigital = false;
        boolean hasletter = false;
        for (int i = 0; i < pwd.length(); i++) {
            c = pwd.charAt(i);
            if (c >= '0' && c <= '9')
                hasDigital = true;
            if (c >= 'A' && c <= 'Z')
                hasletter = true;
            if (c >= 'a' && c <= 'z')
                hasletter = true;
        }
        if (hasDigital && hasletter)
            return 100;
        else
            return -100;
    }


    public void setCheckedItem(CustomBean customBean, int position) {
        // The bean is taken from mDataList at the given position.
        mCustomBean = mDataList.get(position);
        mTvCustom.setText(mCustomBean.getFullName());
        // A null or empty customer number hides and disables the ID and card fields. Any other
        // value shows them.
        if (TextUtils.isEmpty(mCustomBean.getCustomerNo())) {
            isHasCustom(false);
        } else {
            isHasCustom(true);
        }
        mDialog.dismiss();
    }


    @Override
    public int layoutResId() {
        return R.layout.activity_forgot_password2;
    }

    @Override
    public void onError(View view, int errId) {
        switch (view.getId()) {
            case R.id.et_phone:
                CommonUtils.showNotify(this, "手机格式不正确");
                break;
            default:
                break;
        }
    }

    @Override
    public void onAllowSubmit(boolean allow) {
        // The background drawable is swapped together with the enabled state, so a disabled button
        // also looks grey.
        mBtnNext.setEnabled(allow);
        if (allow) {
            mBtnNext.setBackgroundResource(R.drawable.selector_button_manage_bg);
        } else {
            mBtnNext.setBackgroundResource(R.drawable.shape_bt_gray);
        }
    }

    private SimpleObserver<JSONEntity> mSetPwdObserver = new SimpleObserver<JSONEntity>() {

        @Override
        public void onParse(JSONEntity baseResponse) {
            handleSetPwdResult(baseResponse);
        }

        @Override
        public void onCompleted() {
            hideProgress();
        }

        public void handleSetPwdResult(JSONEntity entity) {
            //密码修改成功跳登录页面
            CommonUtils.showNotify(UIForgotPassword2.this, entity.getReturnMsg());
            // The server message is shown first in every case. Only return code "0000" goes on to
            // open the login screen, hide the keyboard and close this screen.
            if ("0000".equals(entity.getReturnCode())) {
                startActivity(new Intent(UIForgotPassword2.this, UILogin.class));
                HandlerUtils.hideKeyboard(UIForgotPassword2.this);
                finish();
            }
        }

        @Override
        public void onError(Throwable e) {
            // After the base observer handles the error, the throwable's message is shown to the
            // user.
            super.onError(e);
            CommonUtils.showNotify(UIForgotPassword2.this, e.getMessage());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A showing dialog is dismissed before the activity goes away, and the field is cleared
        // afterwards.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
        this.mDialog = null;
    }


}
