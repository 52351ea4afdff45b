/*
 * Second step of a password reset. The user picks a customer, fills the extra identity fields when
 * that customer has a number, and sets a new password. initViews reads the customer list from the
 * "bean" extra and the phone from the "phone" extra, and wires the views, the selection dialog and
 * VerifyFrame. VerifyFrame reports on the @Verify fields through onAllowSubmit, which turns the
 * submit button on or off, and through onError. On submit, validate checks the password locally
 * before setPassword is sent. A "0000" return code opens UILogin and closes this screen.
 */
package com.bramelin.mobile.ui.login;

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
import com.bramelin.mobile.R;
import com.ng8.mobile.ui.login.UILogin;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.ui.dialog.DialogCustomSelect;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.CustomBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import java.util.List;

public class UIForgotPassword2 extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, VerifyFrame.OnAllowSubmitListener, VerifyFrame.OnErrorListener {
    private CustomerAppModel mModel;
    /**
     * This empty list is replaced in initViews by the list from the intent. The dialog and
     * setCheckedItem both index into that list.
     */
    private List<CustomBean> mDataList = new ArrayList<>();
    private DialogCustomSelect mDialog;
    private VerifyFrame mVerifyFrame;

    private String mPhone;

    @Verify
    private TextView mTvCustom;
    /**
     * Stays null until setCheckedItem runs. Submit reads its customer number.
     */
    private CustomBean mCustomBean;

    private TextView mTvFarenLabel;
    @Verify(type = Type.ID_CARD)
    private EditText mEtFaren;

    private TextView mTvJiesuanLabel;
    @Verify
    private EditText mEtJiesuan;

    @Verify(type = Type.PASSWORD)
    private EditText mEtPassWord;
    private CheckBox mCbState;
    private Button mBtnNext;
    private View mLine0;
    private View mLine2;


    @Override
    public int layoutResId() {
        return R.layout.activity_forgot_password2;
    }

    @Override
    public void initViews() {

        findViewById(R.id.iv_header_right_btn).setOnClickListener(this);
        Tools.figureCount(UIForgotPassword2.this, "load_retrieve_password_second_step");

        mModel = CustomerAppModel.getInstance();
        mVerifyFrame = new VerifyFrame();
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

        // The dialog is given the same list object, so a position it reports matches the index
        // that setCheckedItem reads.
        mDialog = new DialogCustomSelect(UIForgotPassword2.this, mDataList);

        // Runs after every annotated field has been assigned from the layout.
        mVerifyFrame.register(this);
        mVerifyFrame.setOnAllowSubmitListener(this);
        mVerifyFrame.setOnErrorListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When checked, the password is shown as plain text; when unchecked, it is masked again.
        // Moving the selection afterwards puts the cursor back at the end of the text.
        if (isChecked) {
            mEtPassWord.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mEtPassWord.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        mEtPassWord.setSelection(Tools.s(mEtPassWord).length());
    }

    /**
     * 是否有商户
     *
     * @param isHasCustom
     */
    private void isHasCustom(boolean isHasCustom) {
        // Customers without a number hide and disable the ID card and settlement fields and their
        // divider lines. Their text is still sent on submit.
        int visibility = isHasCustom ? View.VISIBLE : View.GONE;
        mTvFarenLabel.setVisibility(visibility);
        mEtFaren.setVisibility(visibility);
        mEtFaren.setEnabled(isHasCustom);
        mTvJiesuanLabel.setVisibility(visibility);
        mEtJiesuan.setVisibility(visibility);
        mEtJiesuan.setEnabled(isHasCustom);
        mLine0.setVisibility(visibility);
        mLine2.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.tv_forgot_custom:
                //选择商户
                mDialog.show();
                break;
            case R.id.btn_complete:
                // The request is sent only when the password passes validate. Progress is shown
                // until the observer's onCompleted hides it.
                if (validate()) {
                    showProgress();
                    addSubscription(mModel.setPassword(mPhone, Tools.s(mEtPassWord),
                            mCustomBean.getCustomerNo(), Tools.s(mEtFaren),
                            Tools.s(mEtJiesuan), mSetPwdObserver));
                }
                break;
        }
    }

    private SimpleObserver<JSONEntity> mSetPwdObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity value) {
            // The server message is shown for every response. Only "0000" moves on to the login
            // screen.
            Tools.showNotify(UIForgotPassword2.this, value.getReturnMsg());
            if ("0000".equals(value.getReturnCode())) {
                startActivity(new Intent(UIForgotPassword2.this, UILogin.class));
                HandlerUtils.hideKeyboard(UIForgotPassword2.this);
                finish();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            Tools.showNotify(UIForgotPassword2.this, e.getMessage());
        }

        @Override
        public void onCompleted() {
            hideProgress();
        }
    };

    /**
     * Maps the checkPwd results to messages: empty input, 0 for the wrong length, and -100 for a
     * missing digit or letter. For example, "abc1" gives 0, "abcdefgh" gives -100, and "abc12345"
     * passes with 100.
     */
    private boolean validate() {
        String pwd = Tools.s(mEtPassWord);
        if ("".equals(pwd)) {
            Tools.showToast(this, getString(R.string.plz_enter_pin));
            return false;
        } else if (checkPwd(pwd) == 0) {
            Tools.showToast(this, getString(R.string.input_8_16));
            return false;
        } else if (checkPwd(pwd) == -100) {
            Tools.showToast(this, getString(R.string.input_num_letter));
            return false;
        }
        return true;
    }

    // 检查密码
    private int checkPwd(String pwd) {
        // The length is counted in chars, with 8 and 16 both allowed.
        if (pwd.length() < 8 || pwd.length() > 16) {
            return 0;
        }
        boolean hasNum = false;
        boolean hasChar = false;
        for (int i = 0; i < pwd.length(); i++) {
            char c = pwd.charAt(i);
            // Only ASCII digits and ASCII letters of either case count. Other characters are
            // allowed but ignored, so "abcd!!!!1" still returns 100.
            if (c >= '0' && c <= '9') {
                hasNum = true;
            }

            if (c >= 'A' && c <= 'Z') {
                hasChar = true;
            }

            if (c >= 'a' && c <= 'z') {
                hasChar = true;
            }
        }
        if (hasNum && hasChar) {
            return 100;
        }
        return -100;
    }

    /**
     * 设置对话框选择的项目
     */
    public void setCheckedItem(CustomBean bean, int position) {
        // The entry is taken from mDataList at the given position, not from the bean argument.
        mCustomBean = mDataList.get(position);

        mTvCustom.setText(mCustomBean.getFullName());
        // An empty customer number switches off the extra identity fields, and any other number
        // switches them on.
        if (TextUtils.isEmpty(mCustomBean.getCustomerNo())) {
            isHasCustom(false);
        } else {
            isHasCustom(true);
        }
        mDialog.dismiss();
    }

    @Override
    public void onError(View v, int errorType) {
        // Only errors from the view with the id et_phone produce a message, and other errors are
        // ignored.
        if (v.getId() == R.id.et_phone) {
            Tools.showNotify(this, "手机格式不正确");
        }
    }

    @Override
    public void onAllowSubmit(boolean isAllow) {
        // Besides turning the button on or off, this swaps its background between the active
        // selector and the gray shape.
        mBtnNext.setEnabled(isAllow);
        if (isAllow) {
            mBtnNext.setBackgroundResource(R.drawable.selector_button_manage_bg);
        } else {
            mBtnNext.setBackgroundResource(R.drawable.shape_bt_gray);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog that is still showing is dismissed so it does not outlive the destroyed
        // activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

}
