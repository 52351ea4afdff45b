/*
 * Second step of password recovery: it collects the new password twice and, for customers whose
 * isPerson is "N", also an ID number and a settlement card number, then calls
 * MobileApiService.resetPassword. The Intent's customer list decides the form. A single customer
 * is used directly, while several are listed in a RecyclerView that the DropdownView toggles, and
 * onEvent turns a Message with what == 1 into the chosen customer. Each input owns one bit of
 * checkState (1 name, 2 ID, 4 card, 8 new password, 16 repeat), validateState holds the bits
 * required for the current customer type, and Next is enabled only when the two are equal. A
 * KeyboardUtil keyboard serves all four edit fields, and the back key hides it before it can close
 * the screen.
 */
package com.ng8.mobile.ui.login;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zenvito.base.AppPrefs;
import com.zenvito.crypto.ParamUtils;
import com.zenvito.verify.VerifyTools;
import com.zenvito.widget.DropdownView;
import com.ng8.mobile.R;
import com.ng8.mobile.adptr.login.AdptCustomerInfo;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.keyboard.KeyboardTouchListener;
import com.ng8.mobile.utils.keyboard.KeyboardUtil;
import com.ng8.okhttp.responseBean.CustomBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.EncryptionSimpleObserver;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 找回密码第二步
 */
public class UIForgotPwd2 extends BaseActivity {

    @BindView(R.id.et_forgot_new_pwd)
    EditText mEtNewPwd;
    @BindView(R.id.et_forgot_repwd)
    EditText mEtRePwd;
    @BindView(R.id.tv_choose_custom)
    TextView mTvName;
    @BindView(R.id.et_forgot_id)
    EditText mEtIdNo;
    @BindView(R.id.et_forgot_card)
    EditText mEtCard;
    @BindView(R.id.tv_next)
    View mTvNext;
    @BindView(R.id.rl_part1)
    View mRlPart1;
    @BindView(R.id.rl_part2)
    View mRlPart2;
    @BindView(R.id.rv_customer_list)
    RecyclerView mRvList;
    @BindView(R.id.dv_view)
    DropdownView mDvState;
    @BindView(R.id.sv_forgot_pwd)
    ScrollView mScrollView;
    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    private AdptCustomerInfo mAdapter;

    /**
     * Both come from the Intent and are passed unchanged to resetPassword.
     */
    private String token;
    private String phone;
    /**
     * Set to "Y" or "N" by validateState() and sent with the reset request.
     */
    private String isPerson;
    /**
     * True when the selected customer's isPerson is "N". Such customers must also fill in the ID
     * and card fields.
     */
    private boolean isBigPos;
    private boolean isSingleCustom;
    private KeyboardUtil keyboardUtil;

    /**
     * Bit set of fields holding text: 1 name, 2 ID, 4 card, 8 new password, 16 repeated password.
     */
    private int checkState;
    /**
     * Bit set that checkState must equal exactly before Next is enabled.
     */
    private int validateState;

    private String customerNo;

    @Override
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        // FLAG_SECURE blocks screenshots of this window and keeps it off non-secure displays while
        // passwords are typed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        mVLine.setVisibility(View.VISIBLE);
        setTitle(R.string.login_find_pwd);
        phone = getIntent().getStringExtra("phone");
        token = getIntent().getStringExtra("token");
        Serializable serializableExtra = getIntent().getSerializableExtra("bean");
        ArrayList<CustomBean> customerList;
        // With no extra or an empty list, validateState stays 0, so Next can only be enabled while
        // checkState is also 0.
        if (null != serializableExtra) {
            customerList = (ArrayList<CustomBean>) serializableExtra;
            if (!customerList.isEmpty()) {
                // With exactly one customer, its number is used directly. Only an isPerson of "N"
                // reveals both form parts and fills in the name.
                if (customerList.size() == 1) {
                    isSingleCustom = true;
                    CustomBean bean = customerList.get(0);
                    customerNo = bean.getCustomerNo();
                    if ("N".equals(bean.getIsPerson())) {//BigPos
                        isBigPos = true;
                        mRlPart1.setVisibility(View.VISIBLE);
                        mRlPart2.setVisibility(View.VISIBLE);
                        mTvName.setText(bean.getFullName());
                        validateState = 31;
                    }
                } else {
                    // With several customers, customerNo stays null until onEvent receives a pick
                    // from the list.
                    isSingleCustom = false;
                    mRlPart1.setVisibility(View.VISIBLE);
                    mDvState.setVisibility(View.VISIBLE);
                    mAdapter = new AdptCustomerInfo();
                    mRvList.setLayoutManager(new LinearLayoutManager(mRvList.getContext()));
                    mRvList.setAdapter(mAdapter);
                    mAdapter.setCustomerList(customerList);
                }
                // This recomputes the required bits. Single person gives 8|16 = 24, several
                // customers give 25, and BigPos gives 31.
                validateState();
            }
        }
        mDvState.setOnCheckedChangedListener(new DropdownView.OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                // A checked dropdown hides the customer list, and an unchecked one shows it.
                mRvList.setVisibility(checked ? View.GONE : View.VISIBLE);
            }
        });

        initMoveKeyBoard();
        mEtIdNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                // Gaining focus switches the shared keyboard to type 1 and shows it.
                if (b) {
                    keyboardUtil.setKeyboardType(1);
                    keyboardUtil.showKeyboard();

                }
            }
        });

        mEtCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (b) {
                    keyboardUtil.setKeyboardType(1);
                    keyboardUtil.showKeyboard();

                }
            }
        });
    }

    /**
     * All four edit fields share one KeyboardUtil bound to the root layout and the scroll view, so
     * touching any of them drives the same keyboard.
     */
    private void initMoveKeyBoard() {
        keyboardUtil = new KeyboardUtil(this, mLlRoot, mScrollView);
        mEtIdNo.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 6, -1));

        mEtCard.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 6, -1));

        mEtNewPwd.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 6, -1));

        mEtRePwd.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 6, -1));
    }

    /**
     * Persons need the password bits, plus the name bit when there are several customers. BigPos
     * customers need all five bits.
     */
    private void validateState() {
        if (!isBigPos) {
            isPerson = "Y";
            if (isSingleCustom) {
                validateState = 8 | 16;
            } else {
                validateState = 1 | 8 | 16;
            }
        } else {
            isPerson = "N";
            validateState = 1 | 2 | 4 | 8 | 16;
        }
    }

    @OnTextChanged(value = R.id.tv_choose_custom, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onCustomerName(CharSequence text, int start, int before, int count) {
        // Each text callback passes whether its field is now empty together with the field's own
        // bit.
        valid(TextUtils.isEmpty(text), 1);
    }

    @OnTextChanged(value = R.id.et_forgot_id, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onIDCard(CharSequence text, int start, int before, int count) {
        valid(TextUtils.isEmpty(text), 2);
    }

    @OnTextChanged(value = R.id.et_forgot_card, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onSettleCard(CharSequence text, int start, int before, int count) {
        valid(TextUtils.isEmpty(text), 4);
    }

    @OnTextChanged(value = R.id.et_forgot_new_pwd, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onNewPwd(CharSequence text, int start, int before, int count) {
        valid(TextUtils.isEmpty(text), 8);
    }

    @OnTextChanged(value = R.id.et_forgot_repwd, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onRePwd(CharSequence text, int start, int before, int count) {
        valid(TextUtils.isEmpty(text), 16);
    }

    private void valid(boolean isAdd, int value) {
        // Non-empty text sets the bit with OR. Empty text flips it with XOR, which clears it when
        // it was set. For example, 24 becomes 26 once an ID is typed, and goes back to 24 when the
        // ID is cleared.
        checkState = isAdd ? checkState ^ value : checkState | value;
        // Equality is exact, so any extra bit also keeps Next disabled. For example, 26 against a
        // required 24 stays disabled.
        mTvNext.setEnabled(checkState == validateState);
    }

    @OnClick({R.id.tv_next, R.id.tv_choose_custom})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int vId = view.getId();
        if (vId == R.id.tv_choose_custom) {
            mDvState.slideToggle();
        } else if (vId == R.id.tv_next) {
            // The custom keyboard is closed before validation and before the request is sent.
            hideKeyBoard();
            if (validate()) {
                // A fresh random 16-character string is stored as the AES key in AppPrefs before
                // each reset request.
                AppPrefs.getInstance().setAesKey(ParamUtils.randomString(16));
                MobileApiService.getInstance().resetPassword(token, phone, CommonUtils.getTextNoSpaces((TextView) mEtNewPwd), CommonUtils.getTextNoSpaces((TextView) mEtRePwd), customerNo, CommonUtils.getTextNoSpaces((TextView) mEtIdNo), CommonUtils.getTextNoSpaces((TextView) mEtCard), isPerson, observer);
            }
        }
    }

    public void hideKeyBoard() {
        if (keyboardUtil != null && keyboardUtil.isShow)
            keyboardUtil.hideKeyboardLayout();
    }

    /**
     * The name and ID checks apply only when their bits are set in checkState. The card number's
     * content is not checked. The password must pass VerifyTools.isRealPwd, and a repeat that
     * differs shows chg_not_equal_pwd_hint and returns false.
     */
    private boolean validate() {
        String pass = CommonUtils.getTextNoSpaces((TextView) mEtNewPwd);
        if (CommonUtils.hasFlag(checkState, 1) && TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mTvName))) {
            CommonUtils.showNotify(getBaseContext(), getString(R.string.find_pwd_choose_custom));
            return false;
        }
        if (CommonUtils.hasFlag(checkState, 2) && !VerifyTools.isIDCard(CommonUtils.getTextNoSpaces((TextView) mEtIdNo))) {
            CommonUtils.showNotify(getBaseContext(), getString(R.string.regist_id_card_rules));
            return false;
        }
        if (!VerifyTools.isRealPwd(pass)) {
            CommonUtils.showNotify(getBaseContext(), getString(R.string.password_rule));
            return false;
        }
        boolean equals = pass.equals(CommonUtils.getTextNoSpaces((TextView) mEtRePwd));
        if (!equals) {
            CommonUtils.showNotify(getBaseContext(), getString(R.string.chg_not_equal_pwd_hint));
        }
        return equals;
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_forgot_pwd2;
    }

    /**
     * Return code "0000" shows chg_success and closes the screen. Any other code shows the
     * server's message and leaves the form as it is.
     */
    private EncryptionSimpleObserver<JSONEntity> observer = new EncryptionSimpleObserver<JSONEntity>() {

        @Override
        public void onParse(JSONEntity baseResponse) {
            handleResetResult(baseResponse);
        }

        public void handleResetResult(JSONEntity entity) {
            if ("0000".equals(entity.getReturnCode())) {
                CommonUtils.showNotify(UIForgotPwd2.this.getBaseContext(), getString(R.string.chg_success));
                UIForgotPwd2.this.finish();
            } else {
                CommonUtils.showNotify(UIForgotPwd2.this.getBaseContext(), entity.getReturnMsg());
            }
        }
    };


    private void clearForm() {
        mTvName.setText("");
        mEtCard.setText("");
        mEtIdNo.setText("");
        mEtNewPwd.setText("");
        mEtRePwd.setText("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press while the custom keyboard is showing only hides it. Returning without
        // calling super keeps the activity open. Repeated presses go straight to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (keyboardUtil != null && keyboardUtil.isShow) {
                keyboardUtil.hideKeyboardLayout();
                return false;
            }
            return super.onKeyDown(keyCode, event);

        }
        return super.onKeyDown(keyCode, event);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message msg) {
        // Only what == 1 is handled, and its obj must be a CustomBean.
        if (msg.what == 1) {
            CustomBean bean = (CustomBean) msg.obj;
            customerNo = bean.getCustomerNo();
            mTvName.setText(bean.getFullName());
            // A pick comes from the multi-customer list, so the name bit becomes required once
            // validateState() runs.
            isSingleCustom = false;
            if ("Y".equals(bean.getIsPerson())) {
                isBigPos = false;
                mRlPart2.setVisibility(View.GONE);
                mEtIdNo.setText("");
                mEtCard.setText("");
                // setText("") above fires the ID and card text watchers. This mask then clears
                // bits 2 and 4, whatever those watchers did to them.
                checkState &= ~(2 | 4);
            } else {
                isBigPos = true;
                // BigPos reveals the ID and card part. Its bits then have to be set by typing
                // before Next can enable.
                mRlPart2.setVisibility(View.VISIBLE);
            }
            mRvList.setVisibility(View.GONE);
            // Resets the dropdown to its initial state now that the list is hidden.
            mDvState.reset();
            // validateState is recomputed for the picked customer; the hidden ID and card fields
            // were cleared with their bits above, and Next is re-evaluated at once.
            validateState();
            mTvNext.setEnabled(checkState == validateState);
        }
    }
}
