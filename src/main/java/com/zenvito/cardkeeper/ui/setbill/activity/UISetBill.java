/*
 * Shows and edits the settings of one saved card taken from the intent extra "CARE_BEAN", then
 * saves or deletes it through ManualInputPresenter, which answers through the ManualInputView
 * callbacks below. setUpView fills the views from the card and registers the watchers, and
 * initPresenter then creates and attaches the presenter, so listeners reach the presenter only
 * when they fire later. The card's source decides the flow: for "1" the bank is resolved from the
 * typed number by queryCardInfo, delayed by a one-second task on the handler, while for "0" the
 * last four digits kept in harfNo must still match on save. A successful save finishes the
 * activity, and a successful delete navigates to the route "/ui/uinavi".
 */
package com.zenvito.cardkeeper.ui.setbill.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvito.base.BaseActivity;
import com.zenvito.cardkeeper.R;
import com.zenvito.cardkeeper.dialog.DeleteHintDialog;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.autoaccessbill.bean.RegistBankInfo;
import com.zenvito.cardkeeper.ui.carddetail.bean.CardBean;
import com.zenvito.cardkeeper.ui.mainpage.bean.CardListBean;
import com.zenvito.cardkeeper.ui.manualinput.bean.DeleteCardBean;
import com.zenvito.cardkeeper.ui.manualinput.presenter.ManualInputPresenter;
import com.zenvito.cardkeeper.ui.manualinput.view.ManualInputView;
import com.zenvito.utils.Tools;

import java.util.ArrayList;

public class UISetBill extends BaseActivity<ManualInputPresenter> implements ManualInputView {

    @BindView(R.id.ck_tv_header_title)
    TextView mTitle;
    @BindView(R.id.ck_tv_header_right_btn)
    TextView mRightText;
    @BindView(R.id.ck_iv_credit_line)
    View mViewLine;
    @BindView(R.id.ck_tv_setbill_bank_name)
    TextView mBankName;
    @BindView(R.id.ck_tv_bill_day)
    TextView mBillDate;
    @BindView(R.id.ck_tv_due_day)
    TextView mRepayDate;
    @BindView(R.id.ck_tv_card_no)
    TextView mHideNum;
    @BindView(R.id.ck_tv_setbill_user_name)
    TextView mUserName;
    @BindView(R.id.ck_et_enter_card_num)
    EditText mEnterCardNum;
    @BindView(R.id.ck_et_enter_another_name)
    EditText mEnterAnotherName;
    @BindView(R.id.ck_et_enter_credit_line)
    EditText mEnterCreditLine;
    @BindView(R.id.ck_tv_credit_line)
    TextView mCreditLineHint;
    @BindView(R.id.ck_tv_bank)
    TextView mTvBankName;
    @BindView(R.id.ck_iv_bill_bank)
    ImageView mBankIcon;
    @BindView(R.id.ck_rl_credit_card)
    RelativeLayout mRlBackGround;
    @BindView(R.id.ck_iv_line)
    View mIvLine;
    @BindView(R.id.ck_ll_credit_line)
    LinearLayout mLlCreditLine;
    @BindView(R.id.ck_ll_credit_line_amount)
    LinearLayout mLlCreditLineAmount;
    @BindView(R.id.ck_tv_credit_line_amount)
    TextView mTvCreditLineAmount;
    /**
     * Typed reference kept next to the inherited mPresenter so that queryCardInfo, saveCard and
     * deleteCard can be called without a cast.
     */
    private ManualInputPresenter mPresenterImpl;
    /**
     * Stays null when the extra is absent; setUpView then skips all prefilling, and checkParams
     * falls into the bankId branch.
     */
    private CardBean cardBean;
    /**
     * billDay, dueDay and dueType are copied from the card and sent back unchanged when a source
     * "1" card is saved.
     */
    private String billDay;
    private String dueDay;
    private String mOriginalDueDay;
    private String dueType;
    private String fullName;
    private String creditline;
    private String creditsType;
    /**
     * Starts as the card's bank code, is cleared whenever a source "1" number changes or a lookup
     * starts, and is refilled only by a CREDIT lookup result.
     */
    private String bankId;
    /**
     * Last four digits of the stored number, or the whole number if it is shorter; set only for
     * source "0" and compared on save.
     */
    private String harfNo;

    @Override
    public int layoutResId() {
        return R.layout.ck_activity_set_bill;
    }

    @Override
    public void initViews() {
        setUpView();
        initPresenter();
    }

    private void setUpView() {
        // Keeps the keyboard hidden when the screen opens, even though the card number field is
        // prefilled.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mTitle.setFocusable(true);//防止EditText自动获得焦点🌹
        mTitle.setFocusableInTouchMode(true);//防止EditText自动获得焦点🌹
        cardBean = getIntent().getParcelableExtra("CARE_BEAN");
        mTitle.setText(getString(R.string.ck_btn_set_up));
        mRightText.setVisibility(View.VISIBLE);
        mViewLine.setVisibility(View.INVISIBLE);
        mRightText.setText(getString(R.string.ck_btn_text_save));
        mRightText.setTextColor(getResources().getColor(R.color._4886FF));
        if (cardBean != null) {
            bankId = cardBean.getBankCode();
            dueType = cardBean.getDueType();
            billDay = cardBean.getBillDay();
            dueDay = cardBean.getDueDay();
            mOriginalDueDay = cardBean.getOriginalDueDay();
            fullName = cardBean.getFullNumbers();
            creditline = cardBean.getCredits();
            creditsType = cardBean.getCreditsType();
            Tools.setBankCardImg(bankId, mBankIcon);
            Tools.setBackGround(bankId, mRlBackGround);
            mBankName.setText(cardBean.getBankName());
            mEnterAnotherName.setText(cardBean.getCardName());
            if (TextUtils.isEmpty(cardBean.getCardholder())) {
                mUserName.setText(" ");
            } else {
                mUserName.setText(cardBean.getCardholder());
            }

            // A one-character bill day such as "5" goes through the ck_day_zero string; a day such
            // as "15" is shown as it is.
            if (billDay.length() == 1) {
                mBillDate.setText(getString(R.string.ck_day_zero, billDay));
            } else {
                mBillDate.setText(billDay);
            }
            // For dueType "1" the due date is shown relative to the bill day using
            // mOriginalDueDay; any other type shows dueDay as a day of the month.
            if ("1".equals(dueType)) {
                mRepayDate.setText("账单日之后" + mOriginalDueDay + "天");
            } else if ("0".equals(dueType)) {
                mRepayDate.setText("每月" + dueDay + "日");
            } else {
                mRepayDate.setText("每月" + dueDay + "日");
            }
            // An editable credit line row is shown when the stored line is negative or creditsType
            // is "1"; otherwise the amount is shown read-only, e.g. creditline "5000" with
            // creditsType "0".
            if (Double.parseDouble(creditline) < 0 || "1".equals(creditsType)) {
                mLlCreditLine.setVisibility(View.VISIBLE);
                mLlCreditLineAmount.setVisibility(View.GONE);
                mIvLine.setVisibility(View.VISIBLE);
            } else {
                mLlCreditLine.setVisibility(View.GONE);
                mLlCreditLineAmount.setVisibility(View.VISIBLE);
                mIvLine.setVisibility(View.INVISIBLE);
                mTvCreditLineAmount.setText(creditline);
            }
            // A negative stored line such as "-1" leaves the input empty, and an empty input is
            // sent back as "-1" on save.
            if (Double.parseDouble(creditline) < 0) {
                mEnterCreditLine.setText("");
            } else {
                mEnterCreditLine.setText(creditline);
            }

            // Source "1" shows the number as Tools.dealWithCardNo returns it and puts the cursor
            // at the end.
            if ("1".equals(cardBean.getSource())) {
                mEnterCardNum.setText(Tools.dealWithCardNo(fullName));
                mEnterCardNum.setSelection(mEnterCardNum.getText().length());
            } else if ("0".equals(cardBean.getSource())) {
                // For "1234567890123" harfNo becomes "0123"; for "12" it stays "12".
                if (fullName.length() >= 4) {
                    harfNo = fullName.substring(fullName.length() - 4, fullName.length());
                } else {
                    harfNo = fullName;
                }
                mHideNum.setText(getString(R.string.ck_hide_card_no, harfNo));
                mEnterCardNum.setText(fullName);
                mEnterCardNum.setSelection(mEnterCardNum.getText().length());
            }
        }

        // The watchers are attached after the prefill above, so those setText calls neither change
        // the credit hint nor queue a lookup.
        mEnterCreditLine.addTextChangedListener(new CreditLineWatcher());
        mEnterCardNum.addTextChangedListener(new CardNumWatcher());
        mEnterCardNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On leaving the number field, an empty value marks the bank label as required,
                // and a source "1" card starts a lookup at once instead of waiting for the delayed
                // task.
                if (!hasFocus) {
                    if (TextUtils.isEmpty(Tools.s(mEnterCardNum))) {
                        mTvBankName.setText(getString(R.string.ck_required_field));
                        mTvBankName.setTextColor(getResources().getColor(R.color._FF323C));
                        mBankName.setText(getResources().getString(R.string.ck_credit_card_bank));
                    }
                    if (cardBean != null && "1".equals(cardBean.getSource())) {
                        bankId = "";
                        mPresenterImpl.queryCardInfo(Tools.s(mEnterCardNum), false);
                    }

                }
            }
        });
    }

    private void initPresenter() {
        mPresenterImpl = new ManualInputPresenter();
        // Both references point to the same presenter; it is attached to this view before onCreate
        // is called.
        mPresenter = mPresenterImpl;
        mPresenterImpl.attachView(this);
        mPresenter.onCreate();
    }


    @Override
    @OnClick({R.id.ck_tv_header_left_btn, R.id.ck_tv_delete_bill, R.id.ck_tv_header_right_btn})
    public void onClick(View view) {
        if (view.getId() == R.id.ck_tv_header_left_btn) {
            finish();
        } else if (view.getId() == R.id.ck_tv_delete_bill) {
            new DeleteHintDialog(this, new DeleteHintDialog.DeleteConfirmListener() {
                @Override
                public void onConfirm() {
                    // The network is checked when the user confirms, not when the dialog opens.
                    if (Tools.isNetAvail(UISetBill.this)) {
                        mPresenterImpl.deleteCard(cardBean.getCardId());
                    } else {
                        Tools.showNotify(UISetBill.this, getString(R.string.ck_no_net));
                    }
                }
            }).show();

        } else if (view.getId() == R.id.ck_tv_header_right_btn) {
            // Save runs checkParams first, then the network check, then branches on the card's
            // source.
            if (checkParams()) {
                if (Tools.isNetAvail(this)) {
                    // Source "1" sends the number, name, looked-up bankId and the bill and due
                    // fields, with an empty credit input sent as "-1" and the last argument "1".
                    if ("1".equals(cardBean.getSource()))
                        mPresenterImpl.saveCard(cardBean.getCardId(),
                                Tools.s(mEnterCardNum),
                                Tools.s(mEnterAnotherName),
                                bankId, billDay, dueDay, dueType,
                                TextUtils.isEmpty(Tools.s(mEnterCreditLine)) ? "-1" : Tools.s(mEnterCreditLine), "-1", "", "1");
                    else if ("0".equals(cardBean.getSource())) {
                        String cardNo = Tools.s(mEnterCardNum);
                        // The last four digits (or the whole number if shorter) must match the stored card
                        if (TextUtils.isEmpty(cardNo) || !(cardNo.length() >= 4 ? cardNo.substring(cardNo.length() - 4, cardNo.length()) : cardNo).equals(harfNo)) {
                            Tools.showNotify(this, getString(R.string.ck_wrong_card_no));
                            return;
                        }
                        // An editable credit line sends the typed value (empty becomes "-1"); a
                        // read-only line sends the stored credits unchanged.
                        if (Double.parseDouble(creditline) < 0 || "1".equals(creditsType)) {
                            mPresenterImpl.saveCard(cardBean.getCardId(),
                                    Tools.s(mEnterCardNum),
                                    Tools.s(mEnterAnotherName),
                                    cardBean.getBankCode(), "", "", "",
                                    TextUtils.isEmpty(Tools.s(mEnterCreditLine)) ? "-1" : Tools.s(mEnterCreditLine),
                                    "-1", "", "0");
                        } else {
                            mPresenterImpl.saveCard(cardBean.getCardId(),
                                    Tools.s(mEnterCardNum),
                                    Tools.s(mEnterAnotherName),
                                    cardBean.getBankCode(), "", "", "",
                                    cardBean.getCredits(), "-1", "", "0");
                        }

                    }

                } else {
                    Tools.showNotify(this, getString(R.string.ck_no_net));
                }
            }
        }
    }

    /**
     * Source "0" only needs a non-empty number; any other case needs a bankId and a credit input
     * that is empty or a number no greater than 10000000.
     */
    private boolean checkParams() {
        if (cardBean != null && "0".equals(cardBean.getSource())) {
            if (TextUtils.isEmpty(Tools.s(mEnterCardNum))) {
                Tools.showNotify(this, getString(R.string.ck_enter_card_number));
                return false;
            }
        } else {
            if (TextUtils.isEmpty(bankId)) {
                mTvBankName.setText(getResources().getString(R.string.ck_credit_card_bank_error));
                mTvBankName.setTextColor(getResources().getColor(R.color._FF323C));
                Tools.showNotify(this, getString(R.string.ck_can_check_card));
                return false;
            } else if (!TextUtils.isEmpty(Tools.s(mEnterCreditLine)) && (!isParsable(Tools.s(mEnterCreditLine))
                    || Double.parseDouble(Tools.s(mEnterCreditLine)) > 10000000)) {
                Tools.showNotify(this, getString(R.string.ck_credit_line_hint));
                return false;
            }
        }
        return true;
    }

    @Override
    public void uploadDateSuccess() {

    }

    /**
     * Queue on which CardNumWatcher delays and cancels mTask.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
    /**
     * Delayed card lookup: clears bankId first, so only a CREDIT result can set it again.
     */
    private Runnable mTask = new Runnable() {
        @Override
        public void run() {
            bankId = "";
            mPresenterImpl.queryCardInfo(Tools.s(mEnterCardNum), false);

        }
    };

    @Override
    public void showMsg(String msg) {
        Tools.showNotify(this, msg);
    }

    @Override
    public void getCardInfoSucc(JSONEntity<RegistBankInfo> object) {
        // A null object leaves every view and bankId as they are.
        RegistBankInfo autoAccessBillBean = object.getObject();
        if (autoAccessBillBean != null) {

            // Only a CREDIT card sets bankId from its provider code and shows the agency as the
            // bank name.
            if ("CREDIT".equals(autoAccessBillBean.getCardType())) {
                bankId = autoAccessBillBean.getProviderCode();
                mTvBankName.setText(getResources().getString(R.string.ck_credit_card_num));
                mTvBankName.setTextColor(getResources().getColor(R.color._4886FF));
                mBankName.setText(autoAccessBillBean.getAgencyName());
            } else {
                mTvBankName.setText(getResources().getString(R.string.ck_credit_card_bank_error));
                mTvBankName.setTextColor(getResources().getColor(R.color._FF323C));
                mBankName.setText(getResources().getString(R.string.ck_credit_card_bank));
            }
        }
    }

    @Override
    public void saveCardSucc(JSONEntity<ArrayList<CardListBean>> object) {
        // Shows the success message and closes this screen.
        showMsg(getString(R.string.ck_add_card_succ));
        finish();
    }

    @Override
    public void deleteCardSucc(JSONEntity<DeleteCardBean> deleteCardBeanApiResponse) {
        // Only result code 0 shows the server's message and navigates; any other code leaves the
        // screen unchanged.
        if ((deleteCardBeanApiResponse.getObject().getResCode()) == 0) {
            showMsg(deleteCardBeanApiResponse.getObject().getResMsg());
            ARouter.getInstance().build("/ui/uinavi").withString("from", "munual_input").navigation();
        }
    }

    @Override
    public Context getContext() {
        // Gives the presenter the base context rather than the activity itself.
        return getBaseContext();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the handler and delayed task once the activity is destroyed; the watcher checks
        // both for null before cancelling.
        if (handler != null) {
            handler = null;
        }
        if (mTask != null) {
            mTask = null;
        }
    }

    /**
     * True only when Double.parseDouble accepts the text, e.g. "12.5" passes and "1,000" fails.
     */
    private boolean isParsable(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Updates the credit line hint live with the same rule checkParams applies on save; emptying
     * the input leaves the hint as it was.
     */
    private class CreditLineWatcher implements TextWatcher {


        public CreditLineWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (!TextUtils.isEmpty(Tools.s(mEnterCreditLine))) {
                if (!isParsable(Tools.s(mEnterCreditLine)) || Double.parseDouble(Tools.s(mEnterCreditLine)) > 10000000) {
                    mCreditLineHint.setText(getString(R.string.ck_credit_line_hint));
                    mCreditLineHint.setTextColor(getResources().getColor(R.color._FF323C));
                } else {
                    mCreditLineHint.setText(getString(R.string.ck_credit_line));
                    mCreditLineHint.setTextColor(getResources().getColor(R.color._4886FF));
                }

            }
        }

        @Override
        public void afterTextChanged(Editable s) {


        }

    }

    /**
     * Debounces the card lookup: every change cancels the pending task, and a number of at least
     * 13 characters schedules it again.
     */
    private class CardNumWatcher implements TextWatcher {

        public CardNumWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Removing the pending task here, before afterTextChanged posts a new one, keeps at
            // most one lookup waiting.
            if (mTask != null && handler != null)
                handler.removeCallbacks(mTask);
            // Any edit to a source "1" number makes the old bank invalid until a new lookup
            // succeeds.
            if (cardBean != null && "1".equals(cardBean.getSource())) {
                bankId = "";
                mBankName.setText(getResources().getString(R.string.ck_credit_card_bank));
                mBankName.setTextColor(getResources().getColor(R.color._CCCCCC));
            }
        }


        @Override
        public void afterTextChanged(Editable s) {
            // Typing 16 digits quickly posts and cancels the task repeatedly, so the lookup runs
            // once, 1000 ms after the last keystroke; numbers under 13 characters never queue one.
            if (Tools.s(mEnterCardNum).length() >= 13)
                handler.postDelayed(mTask, 1000);

        }

    }

}
