/*
 * Android activity for adding a credit card by hand or for editing or deleting a saved one. The
 * mode comes from the PAGE_FLAG intent extra, either "MANUAL_INPUT" or "SET_UP". initViews fills
 * the form from a CardBean in SET_UP mode, attaches text watchers and focus listeners, and builds
 * two pickers, one for the bill day and one for the repayment day. Editing the card number clears
 * bankId and, after a one-second pause, asks the presenter to look up the bank; getCardInfoSucc
 * sets bankId again only for CREDIT cards. Save runs VerifyFrame and checkParams, then passes the
 * shared fields bankId, billDay, dueDay and dueType to saveCard, and the presenter callbacks close
 * the screen or navigate away.
 */
package com.zenvito.cardkeeper.ui.manualinput.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvito.base.BaseActivity;
import com.zenvito.cardkeeper.dialog.DeleteHintDialog;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.autoaccessbill.bean.RegistBankInfo;
import com.zenvito.cardkeeper.ui.carddetail.bean.CardBean;
import com.zenvito.cardkeeper.ui.manualinput.bean.BillDateBean;
import com.zenvito.cardkeeper.ui.manualinput.bean.BillDateItem;
import com.zenvito.cardkeeper.ui.manualinput.bean.DeleteCardBean;
import com.zenvito.cardkeeper.ui.manualinput.presenter.ManualInputPresenter;
import com.zenvito.cardkeeper.ui.manualinput.view.ManualInputView;
import com.zenvito.cardkeeper.ui.mainpage.bean.CardListBean;
import com.zenvito.utils.Tools;
import com.zenvito.verify.Verify;
import com.zenvito.verify.VerifyFrame;
import com.zenvito.widget.AddSpaceTextWatcher;
import com.ng8.mobile.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Acts as the presenter's view through ManualInputView, and enables or disables the Save button
 * through VerifyFrame's allow-submit callback.
 */
public class UIManualInput
        extends
        BaseActivity<ManualInputPresenter>
        implements ManualInputView, VerifyFrame.OnAllowSubmitListener {

    @BindView(R.id.ck_tv_header_left_btn)
    TextView mTitle;
    @BindView(R.id.ck_tv_header_right_btn)
    TextView mRightText;
    @BindView(R.id.ck_et_enter_bank_name)
    TextView mBankName;
    @Verify
    @BindView(R.id.ck_et_enter_card_num)
    EditText mEnterCardNum;
    @Verify
    @BindView(R.id.ck_et_enter_user_name)
    EditText mEnterUserName;
    @BindView(R.id.ck_et_enter_another_name)
    EditText mEnterAnotherName;
    @BindView(R.id.ck_rl_bill_date)
    RelativeLayout mElBillDate;
    @BindView(R.id.ck_tv_bill_date)
    TextView mBillDate;
    @BindView(R.id.ck_rl_repay_date)
    RelativeLayout mElRepayDate;
    @BindView(R.id.ck_tv_repay_date)
    TextView mRepayDate;
    @BindView(R.id.ck_et_enter_credit_line)
    EditText mEnterCreditLine;
    @BindView(R.id.ck_et_enter_bill_amount)
    EditText mEnterBillAmount;
    @BindView(R.id.ck_rl_bill_amount)
    LinearLayout mRlBillAmount;
    @BindView(R.id.ck_tv_banknumhint)
    TextView mTvBankName;
    @BindView(R.id.ck_tv_userhint)
    TextView mTvUserNameHint;
    @BindView(R.id.ck_tv_bill_datehint)
    TextView mBillDateHint;
    @BindView(R.id.ck_tv_repay_datehint)
    TextView mRepayDateHint;
    @BindView(R.id.ck_btn_save)
    TextView mSaveBtn;
    @BindView(R.id.ck_tv_bill_amounthint)
    TextView mBillAmountHint;
    @BindView(R.id.ck_tv_creditihint)
    TextView mCreditLineHint;
    @BindView(R.id.view_line)
    View mViewLine;
    /**
     * Either "MANUAL_INPUT" or "SET_UP", read once from the intent in setUpView. Later code
     * compares it again and again to choose which fields, lookups and save arguments apply.
     */
    private String pageFlag;
    /**
     * Loaded from the intent only in SET_UP mode, so it stays null for manual input. checkParams
     * depends on that null to run full validation.
     */
    private CardBean cardBean;
    private AddSpaceTextWatcher mAsEditText;
    private ManualInputPresenter mPresenterImpl;

    /**
     * 28 bill-day entries with indexes 0 to 27 and labels "01" to "28", filled by setBillDateData.
     */
    private ArrayList<BillDateBean> billDateItems = new ArrayList<>();
    /**
     * First picker column for the repayment day: index 0 is a fixed day each month and index 1 is
     * a count of days after the bill date.
     */
    private ArrayList<BillDateItem> rePayDateItems = new ArrayList<>();
    /**
     * Second picker column, kept parallel to rePayDateItems: entry 0 holds the monthly days and
     * entry 1 holds the day counts.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    private com.bigkoo.pickerview.OptionsPickerView billDateOptions;
    private com.bigkoo.pickerview.OptionsPickerView rePayDateOptions;
    /**
     * Used only to post and cancel the delayed bank lookup mTask. It is created while the activity
     * is built, so it posts to the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };
    /**
     * An empty bankId means no credit card bank has been resolved yet, and checkParams refuses to
     * save while it is empty.
     */
    private String bankId;
    /**
     * billDay and dueDay hold two-digit strings such as "05" once a picker has set them. dueType
     * is "0" for a fixed day each month and "1" for a number of days after the bill date.
     */
    private String billDay;
    private String dueDay;
    private String dueType;
    private String fullName;
    /**
     * For cards with source "0", holds the last four characters of the stored card number, or the
     * whole number if it is shorter. Save compares it against the edited number.
     */
    private String harfNo;
    /**
     * Credit line as a string. A negative value such as "-1" means none is stored, and an empty
     * field is sent back as "-1".
     */
    private String creditline;
    private String creditsType;

    private boolean billChoose;   //判断账单日,还款日是否选择
    private boolean repayChoose;
    /**
     * Number of days after the bill date. It is shown and used only when dueType is "1".
     */
    private String mOriginalDueDay;

    private VerifyFrame mVerifyFrame;

    @Override
    public int layoutResId() {
        return R.layout.ck_activity_manual_input;
    }

    @Override
    public void initViews() {
        setUpView();
        initPresenter();
        setBillDateData();
        setRepayDateData();
        initBillDatePicker();
        initRepayDatePicker();
    }

    private void setUpView() {
        mVerifyFrame = new VerifyFrame();
        mVerifyFrame.register(this);
        mVerifyFrame.setOnAllowSubmitListener(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mTitle.setFocusable(true);
        mTitle.setFocusableInTouchMode(true);

        // Every later mode check uses this value, and any value other than the two handled here
        // leaves the form in its layout defaults.
        pageFlag = getIntent().getStringExtra("PAGE_FLAG");
        if (TextUtils.equals("MANUAL_INPUT", pageFlag)) {
            mTitle.setText(getString(R.string.ck_manual_input_bill));
            mRightText.setVisibility(View.GONE);
            mRlBillAmount.setVisibility(View.VISIBLE);
            mViewLine.setVisibility(View.VISIBLE);
            mEnterBillAmount.setEnabled(true);
        } else if (TextUtils.equals("SET_UP", pageFlag)) {
            cardBean = getIntent().getParcelableExtra("CARE_BEAN");
            mTitle.setText(getString(R.string.ck_btn_set_up));
            mRightText.setVisibility(View.VISIBLE);
            mRlBillAmount.setVisibility(View.GONE);
            mViewLine.setVisibility(View.INVISIBLE);
            mRightText.setText(getString(R.string.ck_btn_text_delete));
            mRightText.setTextColor(getResources().getColor(R.color._4886FF));
            mEnterBillAmount.setEnabled(false);
            if (cardBean != null) {
                bankId = cardBean.getBankCode();
                dueType = cardBean.getDueType();
                billDay = cardBean.getBillDay();
                dueDay = cardBean.getDueDay();
                mOriginalDueDay = cardBean.getOriginalDueDay();
                fullName = cardBean.getFullNumbers();
                creditline = cardBean.getCredits();
                creditsType = cardBean.getCreditsType();
                mBankName.setText(cardBean.getBankName());
                // Writes a single space instead of empty text, so the name field counts as filled,
                // because the focus-loss check below only tests for empty text.
                if (TextUtils.isEmpty(cardBean.getCardholder())) {
                    mEnterUserName.setText(" ");
                } else {
                    mEnterUserName.setText(cardBean.getCardholder());
                }
                mEnterAnotherName.setText(cardBean.getCardName());
                // For example, a billDay of "15" is shown as "15日".
                mBillDate.setText(billDay + "日");
                // With dueType "1", an mOriginalDueDay of "20" is shown as "账单日之后20天" (20 days
                // after the bill date). Any other type is shown as a fixed day each month.
                if ("1".equals(dueType)) {
                    mRepayDate.setText("账单日之后" + mOriginalDueDay + "天");
                } else if ("0".equals(dueType)) {
                    mRepayDate.setText("每月" + dueDay + "日");
                } else {
                    mRepayDate.setText("每月" + dueDay + "日");
                }
                // A negative stored credit line is shown as a blank field rather than as "-1".
                if (Double.parseDouble(creditline) < 0) {
                    mEnterCreditLine.setText("");
                } else {
                    mEnterCreditLine.setText(creditline);
                }
                // Source "1" cards stay fully editable. Both dates count as already chosen, so
                // checkParams passes without reopening the pickers.
                if ("1".equals(cardBean.getSource())) {
                    mEnterCardNum.setText(Tools.dealWithCardNo(fullName));
                    mEnterCardNum.setSelection(mEnterCardNum.getText().length());
                    mBillDate.setTextColor(getResources().getColor(R.color._333333));
                    mRepayDate.setTextColor(getResources().getColor(R.color._333333));
                    billChoose = true;
                    repayChoose = true;
                } else if ("0".equals(cardBean.getSource())) {
                    if (fullName.length() >= 4) {
                        // For example, "6222021234567890" gives a harfNo of "7890".
                        harfNo = fullName.substring(fullName.length() - 4, fullName.length());
                    } else {
                        harfNo = fullName;
                    }
                    mEnterCardNum.setText(fullName);
                    mEnterCardNum.setSelection(mEnterCardNum.getText().length());
                    //手动录入额度是否可编辑
                    if (Double.parseDouble(creditline) < 0 || "1".equals(creditsType)) {
                        // The credit line stays editable only when none is stored (negative) or
                        // creditsType is "1". Otherwise the stored value is fixed and save sends
                        // it back unchanged.
                        mEnterCreditLine.setEnabled(true);
                    } else {
                        mEnterCreditLine.setEnabled(false);
                    }
                    mEnterUserName.setEnabled(false);
                    mElBillDate.setEnabled(false);
                    mElRepayDate.setEnabled(false);
                }
            }
        }

        mEnterBillAmount.addTextChangedListener(new AmountWatcher());
        mEnterCreditLine.addTextChangedListener(new CreditLineWatcher());
        mEnterCardNum.addTextChangedListener(new CardNumWatcher());
        mAsEditText = new AddSpaceTextWatcher(mEnterCardNum, 23);
        // When focus leaves the card number field with no text, the bank hint turns red and the
        // bank name resets to its placeholder. A lookup runs only in manual mode with some text
        // entered, or for a source "1" card. bankId is cleared first, so a bank left over from an
        // earlier number cannot be saved if the lookup fails.
        mEnterCardNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(Tools.s(mEnterCardNum))) {
                        mTvBankName.setText(getString(R.string.ck_required_field));
                        mTvBankName.setTextColor(getResources().getColor(R.color._FF323C));
                        mBankName.setText(getResources().getString(R.string.ck_credit_card_bank));
                        mBankName.setTextColor(getResources().getColor(R.color._CCCCCC));
                    }
                    if (TextUtils.equals("MANUAL_INPUT", pageFlag) && Tools.s(mEnterCardNum).length() >= 1) {
                        bankId = "";
                        mPresenterImpl.queryCardInfo(Tools.s(mEnterCardNum), false);
                    } else if (TextUtils.equals("SET_UP", pageFlag) && cardBean != null &&
                            "1".equals(cardBean.getSource())) {
                        bankId = "";
                        mPresenterImpl.queryCardInfo(Tools.s(mEnterCardNum), false);
                    }
                }
            }
        });

        // When focus leaves the name field, the name hint turns red if the field is empty and
        // returns to its normal blue label otherwise.
        mEnterUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(Tools.s(mEnterUserName))) {
                        mTvUserNameHint.setText(getString(R.string.ck_required_field));
                        mTvUserNameHint.setTextColor(getResources().getColor(R.color._FF323C));
                    } else {
                        mTvUserNameHint.setText(getResources().getString(R.string.ck_user_name));
                        mTvUserNameHint.setTextColor(getResources().getColor(R.color._4886FF));
                    }
                }
            }
        });
    }

    private void initPresenter() {
        // The same presenter object is kept in the base class field and in a field typed as
        // ManualInputPresenter. It is attached to this view before onCreate runs.
        mPresenterImpl = new ManualInputPresenter();
        mPresenter = mPresenterImpl;
        // attachView(v)，表明View层与Presenter层建立起了连接
        mPresenterImpl.attachView(this);
        mPresenter.onCreate();
    }


    @Override
    @OnClick({R.id.ck_tv_header_left_btn, R.id.ck_et_enter_bank_name, R.id.ck_tv_header_right_btn, R.id.ck_rl_bill_date,
            R.id.ck_rl_repay_date, R.id.ck_btn_save})
    public void onClick(View view) {
        // The six ids are all different, so each click matches at most one of these separate if
        // blocks.
        if (view.getId() == R.id.ck_tv_header_left_btn) {//返回键
            finish();
        }
        // Tapping the bank name starts the same lookup as the focus listener, but passes true
        // instead of false.
        if (view.getId() == R.id.ck_et_enter_bank_name) {//获取银行信息
            if (TextUtils.equals("MANUAL_INPUT", pageFlag) && Tools.s(mEnterCardNum).length() >= 1) {
                bankId = "";
                mPresenterImpl.queryCardInfo(Tools.s(mEnterCardNum),true);
            } else if (TextUtils.equals("SET_UP", pageFlag) && cardBean != null &&
                    "1".equals(cardBean.getSource())) {
                bankId = "";
                mPresenterImpl.queryCardInfo(Tools.s(mEnterCardNum),true);
            }
        }

        // The delete button is visible only in SET_UP mode, where cardBean comes from the intent.
        // The delete call runs only after the user confirms and only when a network is available.
        if (view.getId() == R.id.ck_tv_header_right_btn) { //删除卡片
            new DeleteHintDialog(this, new DeleteHintDialog.DeleteConfirmListener() {
                @Override
                public void onConfirm() {
                    if (Tools.isNetAvail(UIManualInput.this)) {
                        mPresenterImpl.deleteCard(cardBean.getCardId());
                    } else {
                        Tools.showNotify(UIManualInput.this, getString(R.string.ck_no_net));
                    }

                }
            }).show();
        }

        if (view.getId() == R.id.ck_rl_bill_date) { //选择账单日
            // Hides the soft keyboard before the picker opens, so the keyboard does not sit over
            // it.
            Tools.hideInputMethod(this);
            billDateOptions.show();
        }

        if (view.getId() == R.id.ck_rl_repay_date) {//选择还款日
            Tools.hideInputMethod(this);
            rePayDateOptions.show();
        }

        if (view.getId() == R.id.ck_btn_save) {//保存
            // The && stops at the first false, so when VerifyFrame fails, checkParams never runs
            // and its hints are left as they were.
            if (mVerifyFrame.verify() && checkParams()) {
                if (TextUtils.equals("MANUAL_INPUT", pageFlag)) {//手工录入保存
                    // The usage event is recorded before the network check, so it is counted even
                    // when saving cannot go ahead.
                    mPresenterImpl.uploadDate("click_save_manualinput");
                    Tools.figureCount(this, "click_save_manualinput");
                    if (Tools.isNetAvail(this)) {
                        // A new card has an empty card id. An empty credit line or bill amount is
                        // sent as "-1", and the final argument is "1".
                        mPresenterImpl.saveCard("", Tools.s(mEnterCardNum), Tools.s(mEnterAnotherName), bankId, billDay, dueDay, dueType,
                                TextUtils.isEmpty(Tools.s(mEnterCreditLine)) ? "-1" : Tools.s(mEnterCreditLine),
                                TextUtils.isEmpty(Tools.s(mEnterBillAmount)) ? "-1" : Tools.s(mEnterBillAmount),
                                Tools.s(mEnterUserName), "1");
                    } else {
                        Tools.showNotify(this, getString(R.string.ck_no_net));
                    }

                } else { //设置保存
                    if (Tools.isNetAvail(this)) {
                        if ("1".equals(cardBean.getSource())) {
                            // Same arguments as a manual save, except that the existing card id is
                            // sent.
                            mPresenterImpl.saveCard(cardBean.getCardId(), Tools.s(mEnterCardNum), Tools.s(mEnterAnotherName), bankId, billDay, dueDay, dueType,
                                    TextUtils.isEmpty(Tools.s(mEnterCreditLine)) ? "-1" : Tools.s(mEnterCreditLine),
                                    TextUtils.isEmpty(Tools.s(mEnterBillAmount)) ? "-1" : Tools.s(mEnterBillAmount),
                                    Tools.s(mEnterUserName), "1");
                        } else if ("0".equals(cardBean.getSource())) {
                            // The number may be edited, but its last four characters must still
                            // match harfNo. For example, if the original ended in "7890", a number
                            // ending in "7891" only shows the wrong-card notice. The date
                            // arguments are sent as empty strings, the bill amount as "-1" and the
                            // final argument as "0".
                            String mCardNum = Tools.s(mEnterCardNum);
                            String mHalfNum = mCardNum.length() >= 4
                                    ? mCardNum.substring(mCardNum.length() - 4, mCardNum.length()) : mCardNum;
                            if (mHalfNum.equals(harfNo)) {
                                // When the credit line is editable, the field's value is sent (or
                                // "-1" if empty). Otherwise the stored cardBean credits are sent
                                // back.
                                if (Double.parseDouble(creditline) < 0 || "1".equals(creditsType)) {
                                    mPresenterImpl.saveCard(cardBean.getCardId(), Tools.s(mEnterCardNum), Tools.s(mEnterAnotherName), cardBean.getBankCode(), "",
                                            "", "", TextUtils.isEmpty(Tools.s(mEnterCreditLine)) ? "-1" : Tools.s(mEnterCreditLine),
                                            "-1", "", "0");
                                } else {
                                    mPresenterImpl.saveCard(cardBean.getCardId(), Tools.s(mEnterCardNum), Tools.s(mEnterAnotherName), cardBean.getBankCode(), "",
                                            "", "", cardBean.getCredits(), "-1", "", "0");
                                }
                            } else {
                                Tools.showNotify(this, getString(R.string.ck_wrong_card_no));
                            }

                        }
                    } else {
                        Tools.showNotify(this, getString(R.string.ck_no_net));
                    }

                }
            }
        }
    }

    /**
     * Returns true at once for source "0" cards. For all other cases it checks, in this order:
     * both dates chosen, bankId resolved, bill day not equal to a monthly due day, credit line
     * within its limit, and bill amount no greater than credit line. It stops at the first
     * failure.
     */
    private boolean checkParams() {
        if (cardBean == null || !"0".equals(cardBean.getSource())) {
            // Every combination of date choices updates both hints, so a date that has been chosen
            // gets its blue label back while the missing one turns red.
            if (!billChoose && !repayChoose) {
                mBillDateHint.setText(getString(R.string.ck_required_field));
                mBillDateHint.setTextColor(getResources().getColor(R.color._FF323C));
                mRepayDateHint.setText(getString(R.string.ck_required_field));
                mRepayDateHint.setTextColor(getResources().getColor(R.color._FF323C));
                return false;
            } else if (billChoose && !repayChoose) {
                mRepayDateHint.setText(getString(R.string.ck_required_field));
                mRepayDateHint.setTextColor(getResources().getColor(R.color._FF323C));
                mBillDateHint.setText(getString(R.string.ck_bill_date));
                mBillDateHint.setTextColor(getResources().getColor(R.color._4886FF));
                return false;
            } else if (!billChoose && repayChoose) {
                mRepayDateHint.setText(getString(R.string.ck_repay_date));
                mRepayDateHint.setTextColor(getResources().getColor(R.color._4886FF));
                mBillDateHint.setText(getString(R.string.ck_required_field));
                mBillDateHint.setTextColor(getResources().getColor(R.color._FF323C));
                return false;
            }
            if (TextUtils.isEmpty(bankId)) {
                mTvBankName.setText(getResources().getString(R.string.ck_credit_card_bank_error));
                mTvBankName.setTextColor(getResources().getColor(R.color._FF323C));
                Tools.showNotify(this, getString(R.string.ck_can_check_card));
                return false;
            }

            if (!TextUtils.isEmpty(billDay)) {
                // For example, billDay "05" with dueDay "05" and dueType "0" is rejected. With
                // dueType "1", a dueDay of "10" means 10 days after the bill date, so it may match
                // billDay without conflict.
                if (billDay.equals(dueDay) && "0".equals(dueType)) {
                    Tools.showNotify(this, getString(R.string.ck_billday_equal_dueday));
                    return false;
                }
            }

            if (!TextUtils.isEmpty(Tools.s(mEnterCreditLine))) {
                // A credit line above 10,000,000, or one that is not a number, blocks saving. The
                // only feedback is the hint that CreditLineWatcher already set.
                if (!isParsable(Tools.s(mEnterCreditLine)) || Double.parseDouble(Tools.s(mEnterCreditLine)) > 10000000) {
                    return false;
                }
            }

            // When the bill amount is larger than the credit line, saving is blocked. The red bill
            // amount hint set by the watchers is the only sign of it.
            if (!TextUtils.isEmpty(Tools.s(mEnterCreditLine)) &&
                    !TextUtils.isEmpty(Tools.s(mEnterBillAmount))) {
                if (Double.parseDouble(Tools.s(mEnterBillAmount)) > Double.parseDouble(Tools.s(mEnterCreditLine))) {
                    return false;
                }

            }

        }

        return true;
    }

    private void setBillDateData() {
        // Indexes 0 to 8 get a leading zero, so every label has two digits: index 0 becomes "01"
        // and index 27 becomes "28".
        for (int i = 0; i < 28; i++) {
            if (i < 9) {
                billDateItems.add(new BillDateBean(i, "0" + String.valueOf(i + 1)));
            } else {
                billDateItems.add(new BillDateBean(i, String.valueOf(i + 1)));
            }
        }
    }

    private void setRepayDateData() {
        // The two first-column labels: index 0 is "每月" (each month) and index 1 is "账单日之后的" (after
        // the bill date).
        rePayDateItems.add(new BillDateItem(0, "每月"));
        rePayDateItems.add(new BillDateItem(1, "账单日之后的"));
        ArrayList<String> days = new ArrayList<>();
        for (int k = 0; k < 28; k++) {
            if (k < 9) {
                days.add("0" + String.valueOf(k + 1) + "日");
            } else {
                days.add(String.valueOf(k + 1) + "日");
            }
        }
        ArrayList<String> finalDays = new ArrayList<>();
        // k is incremented before each add, so this list runs from "10天" to "30天", 21 entries in
        // all. The last pass starts at k = 29 and adds "30天".
        for (int k = 9; k < 30; ) {
            k++;
            finalDays.add(String.valueOf(k) + "天");
        }
        options2Items.add(days);
        options2Items.add(finalDays);
    }

    private void initBillDatePicker() {

        // This local variable hides the billDay field, which is why the select callback writes
        // UIManualInput.this.billDay.
        int billDay;

        try {
            if (cardBean != null && !(TextUtils.isEmpty(cardBean.getBillDay()))) {
                // Converts the stored day into a zero-based picker index, for example "15" becomes
                // 14. An empty or unparseable day starts the picker at index 0.
                billDay = Integer.parseInt(cardBean.getBillDay()) - 1;
            } else {
                billDay = 0;
            }
        } catch (NumberFormatException e) {
            billDay = 0;
        }

        //选项选择器
        billDateOptions = new com.bigkoo.pickerview.OptionsPickerView.Builder(this, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Saves the two-digit label, so index 4 stores "05" in the billDay field and shows
                // "05日".
                String date = billDateItems.get(options1).getDate();
                UIManualInput.this.billDay = date;
                mBillDate.setText(date + "日");
                mBillDate.setTextColor(getResources().getColor(R.color._333333));
                billChoose = true;
                mBillDateHint.setText(getString(R.string.ck_bill_date));
                mBillDateHint.setTextColor(getResources().getColor(R.color._4886FF));

            }
        }).setTitleText("请选择账单日").setContentTextSize(18).setDividerColor(0xffcccccc)
                .setSelectOptions(billDay).setBgColor(0xFFFFFFFF)
                .setTitleBgColor(0xffffffff).setLineSpacingMultiplier(2.0F).setSubmitText("完成").setTitleColor(getResources().getColor(R.color._333333))
                .setCancelColor(getResources().getColor(R.color._999999)).setSubmitColor(getResources().getColor(R.color._4886FF))
                .setTextColorCenter(getResources().getColor(R.color._4886FF)).isCenterLabel(false).setBackgroundId(0x90000000).build();

        //设置选择器的数据
        billDateOptions.setPicker(billDateItems);
        billDateOptions.setOnDismissListener(new com.bigkoo.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // Dismissing the picker turns the hint red only while no bill day has ever been
                // chosen. After one choice, later dismissals leave the hint as it is.
                if (!billChoose) {
                    mBillDateHint.setText(getString(R.string.ck_required_field));
                    mBillDateHint.setTextColor(getResources().getColor(R.color._FF323C));
                }
            }
        });


    }

    private void initRepayDatePicker() {

        int dueDay;
        int duetype;
        try {
            if (cardBean != null) {
                String type = cardBean.getDueType();
                if ("1".equals(type)) {
                    // The second column for "after the bill date" starts at 10 days, so the index
                    // is the day count minus 10. For example, "20" gives index 10, which is "20天".
                    dueDay = TextUtils.isEmpty(cardBean.getOriginalDueDay()) ? 0 : Integer.parseInt(cardBean.getOriginalDueDay()) - 10;
                    duetype = 1;
                } else if ("0".equals(type)) {
                    // The monthly column starts at day 1, so "25" gives index 24, which is "25日".
                    // Unknown types and unparseable values start the picker at 0, 0.
                    dueDay = TextUtils.isEmpty(cardBean.getDueDay()) ? 0 : Integer.parseInt(cardBean.getDueDay()) - 1;
                    duetype = 0;
                } else {
                    dueDay = 0;
                    duetype = 0;
                }

            } else {
                dueDay = 0;
                duetype = 0;
            }
        } catch (NumberFormatException e) {
            dueDay = 0;
            duetype = 0;
        }


        //选项选择器
        rePayDateOptions = new com.bigkoo.pickerview.OptionsPickerView.Builder(this, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Joins the two column labels, for example "每月" + "25日" gives "每月25日" and "账单日之后的"
                // + "20天" gives "账单日之后的20天".
                String text = rePayDateItems.get(options1).getDate() + options2Items.get(options1).get
                        (options2);
                // Takes the first two characters as dueDay, such as "25" or "20". This works
                // because every second-column label starts with exactly two digits.
                UIManualInput.this.dueDay = options2Items.get(options1).get(options2).substring(0, 2);
                mRepayDate.setText(text);
                mRepayDate.setTextColor(getResources().getColor(R.color._333333));
                // dueType is read from the label text: "1" for a day count after the bill date and
                // "0" for a fixed day each month.
                if (text.contains("账单日之后")) {
                    dueType = "1";
                } else if (text.contains("每月")) {
                    dueType = "0";
                }
                mRepayDateHint.setText(getString(R.string.ck_repay_date));
                mRepayDateHint.setTextColor(getResources().getColor(R.color._4886FF));
                repayChoose = true;
            }
        }).setTitleText("请选择还款日").setContentTextSize(18).setDividerColor(0xffcccccc)
                .setSelectOptions(duetype, dueDay).setBgColor(0xFFFFFFFF).setTitleBgColor(0xffffffff)
                .setLineSpacingMultiplier(2.0F).setSubmitText("完成").setTitleColor(getResources().getColor(R.color._333333))
                .setCancelColor(getResources().getColor(R.color._999999)).setSubmitColor(getResources().getColor(R.color._4886FF))
                .setTextColorCenter(getResources().getColor(R.color._4886FF)).isCenterLabel(false).setBackgroundId(0x90000000).build();

        //设置选择器的数据
        rePayDateOptions.setPicker(rePayDateItems, options2Items);
        rePayDateOptions.setOnDismissListener(new com.bigkoo.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                if (!repayChoose) {
                    mRepayDateHint.setText(getString(R.string.ck_required_field));
                    mRepayDateHint.setTextColor(getResources().getColor(R.color._FF323C));
                }
            }
        });

    }

    @Override
    public void onAllowSubmit(boolean isAllow) {
        mSaveBtn.setEnabled(isAllow);
    }

    @Override
    public void showMsg(String msg) {
        Tools.showNotify(this, msg);
    }

    @Override
    public void getCardInfoSucc(JSONEntity<RegistBankInfo> apiResponse) {
        // If the response holds no object, nothing changes. Any card type other than CREDIT leaves
        // bankId as the empty string set before the query, so checkParams will block saving.
        RegistBankInfo finish = apiResponse.getObject();
        if (finish != null) {
            if ("CREDIT".equals(finish.getCardType())) {
                bankId = finish.getProviderCode();
                mTvBankName.setText(getResources().getString(R.string.ck_credit_card_num));
                mTvBankName.setTextColor(getResources().getColor(R.color._4886FF));
                mBankName.setText(finish.getAgencyName());
                mBankName.setTextColor(getResources().getColor(R.color._333333));
            } else {
                mTvBankName.setText(getResources().getString(R.string.ck_credit_card_bank_error));
                mTvBankName.setTextColor(getResources().getColor(R.color._FF323C));
                mBankName.setText(getResources().getString(R.string.ck_credit_card_bank));
                mBankName.setTextColor(getResources().getColor(R.color._CCCCCC));
            }
        }

    }

    @Override
    public void saveCardSucc(JSONEntity<ArrayList<CardListBean>> response) {
        showMsg(getString(R.string.ck_add_card_succ));
        // SET_UP mode just closes the screen. Manual mode routes to "/ui/uinavi" with a "from"
        // extra and leaves this activity open.
        if (TextUtils.equals("SET_UP", pageFlag)) {
            finish();
        } else if (TextUtils.equals("MANUAL_INPUT", pageFlag)) {
            ARouter.getInstance().build("/ui/uinavi").withString("from", "munual_input").navigation();
        }
    }

    @Override
    public void deleteCardSucc(JSONEntity<DeleteCardBean> response) {
        // Only a result code of 0 shows the server message and routes to "/ui/uinavi". Any other
        // code does nothing at all.
        if (response.getObject().getResCode() == 0) {
            showMsg(response.getObject().getResMsg());
            ARouter.getInstance().build("/ui/uinavi").withString("from", "munual_input").navigation();
        }
    }

    /**
     * Used before every Double.parseDouble on user input, so that text which is not a number makes
     * the checks fail instead of throwing.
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
     * Bill amount watcher: onTextChanged updates the amount-versus-credit-line hint, and
     * afterTextChanged removes characters that break the amount format.
     */
    private class AmountWatcher implements TextWatcher {


        /**
         * Accepts digits, optionally followed by a "." and up to two decimal places. "12", "12."
         * and "12.34" match, while "12.345", ".5" and "1a" do not.
         */
        private static final String AMOUNT_PATTERN = "^[0-9]+([.]|[.][0-9]{1,2})?$";
        private Pattern amountPattern = Pattern.compile(AMOUNT_PATTERN);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The hint changes only when both fields are non-empty and both parse as numbers.
            // Otherwise it keeps its last state.
            if (!TextUtils.isEmpty(Tools.s(mEnterCreditLine)) && !TextUtils.isEmpty(Tools.s(mEnterBillAmount))
                    && isParsable(Tools.s(mEnterBillAmount)) && isParsable(Tools.s(mEnterCreditLine))) {
                if (Double.parseDouble(Tools.s(mEnterBillAmount)) > Double.parseDouble(Tools.s(mEnterCreditLine))) {
                    mBillAmountHint.setText(getString(R.string.ck_bill_amount_error));
                    mBillAmountHint.setTextColor(getResources().getColor(R.color._FF323C));
                } else if (Double.parseDouble(Tools.s(mEnterBillAmount)
                ) <= Double.parseDouble(Tools.s(mEnterCreditLine))) {
                    mBillAmountHint.setText(getString(R.string.ck_bill_amount));
                    mBillAmountHint.setTextColor(getResources().getColor(R.color._4886FF));
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) {
                return;
            }
            String text = s.toString();
            final int size = text.length();
            if (size > 0 && !amountPattern.matcher(text).find()) {
                // Only the last character is removed. Changing the Editable fires the watchers
                // again, so a pasted "ab" is trimmed to "a" and then to empty text one character
                // at a time, and typing a third decimal after "12.45" is undone.
                s.delete(size - 1, size);
            }
        }
    }

    /**
     * Keeps two hints current on every credit line change: its own limit hint, and the bill amount
     * hint, because that comparison depends on the credit line too.
     */
    private class CreditLineWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(Tools.s(mEnterCreditLine))) {
                // The same limit as in checkParams. Going over it, or text that is not a number,
                // only turns the hint red.
                if (!isParsable(Tools.s(mEnterCreditLine)) || Double.parseDouble(Tools.s(mEnterCreditLine)) > 10000000) {
                    mCreditLineHint.setText(getString(R.string.ck_credit_line_hint));
                    mCreditLineHint.setTextColor(getResources().getColor(R.color._FF323C));
                } else {
                    mCreditLineHint.setText(getString(R.string.ck_credit_line));
                    mCreditLineHint.setTextColor(getResources().getColor(R.color._4886FF));
                }
                if (!TextUtils.isEmpty(Tools.s(mEnterBillAmount)) && isParsable(Tools.s(mEnterCreditLine))) {
                    if (Double.parseDouble(Tools.s(mEnterBillAmount))>Double.parseDouble(Tools.s(mEnterCreditLine))){
                        mBillAmountHint.setText(getString(R.string.ck_bill_amount_error));
                        mBillAmountHint.setTextColor(getResources().getColor(R.color._FF323C));
                    }else if (Double.parseDouble(Tools.s(mEnterBillAmount)) <= Double.parseDouble(Tools.s(mEnterCreditLine))) {
                        mBillAmountHint.setText(getString(R.string.ck_bill_amount));
                        mBillAmountHint.setTextColor(getResources().getColor(R.color._4886FF));
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Cancels any pending lookup on every change and schedules a new one after each change of 13
     * or more characters. When digits are typed quickly, each new keystroke removes the previous
     * post, so only the final one runs, one second after the last change.
     */
    private class CardNumWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mTask != null && handler != null) {
                handler.removeCallbacks(mTask);
            }
            if (TextUtils.equals("MANUAL_INPUT", pageFlag)) {//手工录入进入
                // Any edit makes the resolved bank stale, so bankId is cleared and the placeholder
                // bank name is shown until a new lookup succeeds. Source "0" cards keep their
                // stored bank.
                bankId = "";
                mBankName.setText(getResources().getString(R.string.ck_credit_card_bank));
                mBankName.setTextColor(getResources().getColor(R.color._CCCCCC));
            } else if (cardBean != null && "1".equals(cardBean.getSource())) {
                bankId = "";
                mBankName.setText(getResources().getString(R.string.ck_credit_card_bank));
                mBankName.setTextColor(getResources().getColor(R.color._CCCCCC));

            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (Tools.s(mEnterCardNum).length() >= 13) {
                handler.postDelayed(mTask, 1000);
            }
        }

    }

    /**
     * Delayed lookup posted by CardNumWatcher. It clears bankId again so that only a successful
     * CREDIT result can set it.
     */
    private Runnable mTask = new Runnable() {
        @Override
        public void run() {
            bankId = "";
            mPresenterImpl.queryCardInfo(Tools.s(mEnterCardNum),false);
        }
    };

    @Override
    public Context getContext() {
        // Returns the activity's base context rather than the activity itself.
        return getBaseContext();
    }

    @Override
    public void uploadDateSuccess() {
    }

    @Override
    public void finish() {
        super.finish();
        if (TextUtils.equals("MANUAL_INPUT", pageFlag)) {
            mPresenterImpl.uploadDate("click_leave_manualinput");
            Tools.figureCount(this, "click_leave_manualinput");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the handler and the task after destruction. onTextChanged checks both for null
        // before removing callbacks.
        if (handler != null) {
            handler = null;
        }
        if (mTask != null) {
            mTask = null;
        }
    }

}
