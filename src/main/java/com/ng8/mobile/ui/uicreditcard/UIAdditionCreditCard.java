/*
 * Collects the details needed to bind a credit card (holder name, optional last six ID digits,
 * bill day, repayment day, bank and a reminder switch) and submits them through
 * GatewayService.bindCard. initViews reads the card number and optional card info from the
 * launching Intent, builds one popup day picker shared by the bill and repayment fields, and
 * registers a VerifyFrame whose allow-submit callback enables the next button. A click on either
 * date field stores the TextView to fill in mTvTarget, and the picker's finish button later writes
 * the chosen day there. mBindObserver handles the bind response by opening the card list, sending
 * the user to login after clearing stored data, or showing the server message.
 */
package com.ng8.mobile.ui.uicreditcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.zenvito.verify.Verify;
import com.zenvito.verify.VerifyFrame;
import com.zenvito.widget.SwitchButton;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.ActivityStack;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.client.bean.extra.IdTextItem;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.ui.login.UILogin;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.widget.ScrollerObjectPicker;
import com.ng8.mobile.widget.SingleSpinner;
import com.ng8.okhttp.responseBean.BankInfoBean;
import com.ng8.okhttp.responseBean.CreditCardInfo;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both VerifyFrame listeners so the frame created in initViews can report back to this
 * screen.
 */
public class UIAdditionCreditCard extends BaseActivity implements VerifyFrame.OnAllowSubmitListener, VerifyFrame.OnErrorListener {

    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.tv_card_idcard)
    TextView mTvIdCardLabel;
    @Verify
    @BindView(R.id.et_person_name)
    EditText mEtPersonName;
    @Verify
    @BindView(R.id.et_card_idcard)
    EditText mEtIdCard;
    @Verify
    @BindView(R.id.tv_card_bill)
    TextView mTvBill;
    @Verify
    @BindView(R.id.tv_card_repayment)
    TextView mTvRepayment;
    @Verify
    @BindView(R.id.tv_card_bank)
    TextView mTvBank;
    @BindView(R.id.sb_is_remind)
    SwitchButton mSbRemind;
    @BindView(R.id.v_line)
    View mVLine1;
    /**
     * Holds the 28 day entries built in initPopWindow. The picker's selected index is used
     * directly as an index into this list, so its order must match the list passed to setData.
     */
    List<IdTextItem> mDateArray = new ArrayList<>();
    private ScrollerObjectPicker mSinglePicker;
    private TextView mTvPopTitle;
    private PopupWindow mSingleWindow;
    /**
     * Set by a bill or repayment click just before the popup opens, then written by the finish
     * button, so the finish handler relies on one of those clicks having come first.
     */
    private TextView mTvTarget;

    private VerifyFrame mVerifyFrame;
    @BindView(R.id.rl_idcard_container)
    View mVContainer;

    private RigntsHintDialog dialog;
    private String mCardNo;
    private BankInfoBean mBankInfo;
    private CreditCardInfo.CardInfoBean mCardInfo;
    /**
     * Last flag passed to idCardVisibility. It stays null when no card info arrives and no bank is
     * returned.
     */
    private String mHasIdentityCard;
    GatewayService mMes;

    @Override
    public void initViews() {
        setTitle(R.string.credit_card_addition_title);
        CommonUtils.reportStatus(this, "load_my_credit_add_card_info");
        mVLine.setVisibility(View.VISIBLE);
        mMes = GatewayService.getInstance();

        // Both values come from the launching Intent. Without cardInfo, mBankInfo stays null until
        // a bank comes back with request code 3.
        mCardNo = getIntent().getStringExtra("cardNo");
        mCardInfo = (CreditCardInfo.CardInfoBean) getIntent().getSerializableExtra("cardInfo");
        if (mCardInfo != null) {
            mTvBank.setText(mCardInfo.bankName);
            mBankInfo = new BankInfoBean();
            mBankInfo.setBankId(mCardInfo.bankCode);
            mBankInfo.setBankName(mCardInfo.bankName);
            idCardVisibility(mCardInfo.hasIdentityCard);
        }
        // The popup must exist before any date field is clicked, because onClick shows
        // mSingleWindow and writes mTvPopTitle.
        initPopWindow();
        dialog = new RigntsHintDialog(this, "TWO");
        // VerifyFrame reports through onAllowSubmit, which toggles mBtnNext, and through onError,
        // which ignores the rule.
        mVerifyFrame = new VerifyFrame();
        mVerifyFrame.register(this);
        mVerifyFrame.setOnAllowSubmitListener(this);
        mVerifyFrame.setOnErrorListener(this);
    }

    /**
     * Shows or hides the ID-suffix row. "N" disables and hides it and collapses the label to
     * height 0. Any other value, null included, shows it with the label at the R.dimen.d44 height.
     * The changed LayoutParams are set back on the label so the new height takes effect.
     */
    private void idCardVisibility(String hasIdentityCard) {
        ViewGroup.LayoutParams layoutParams = mTvIdCardLabel.getLayoutParams();
        mHasIdentityCard = hasIdentityCard;
        if ("N".equals(hasIdentityCard)) {
            mEtIdCard.setEnabled(false);
            mVLine1.setVisibility(View.GONE);
            mEtIdCard.setVisibility(View.GONE);
            mVContainer.setVisibility(View.GONE);
            layoutParams.height = 0;
        } else {
            mEtIdCard.setEnabled(true);
            mVLine1.setVisibility(View.VISIBLE);
            mEtIdCard.setVisibility(View.VISIBLE);
            mVContainer.setVisibility(View.VISIBLE);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.d44);
        }
        mTvIdCardLabel.setLayoutParams(layoutParams);
    }

    @Override
    @OnClick({R.id.tv_card_bill, R.id.tv_card_repayment, R.id.tv_card_bill_label, R.id.tv_card_repayment_label, R.id.rl_idcard_container, R.id.btn_next})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // The bill and repayment fields and their labels share one popup, and only mTvTarget and
        // the popup title differ between them.
        switch (v.getId()) {
            case R.id.tv_card_bill_label:
            case R.id.tv_card_bill:
                mTvTarget = mTvBill;
                VdsAgent.showAsDropDown(mSingleWindow, mVLine);
                mTvPopTitle.setText(R.string.credit_card_choice_bill);
                break;
            case R.id.tv_card_repayment_label:
            case R.id.tv_card_repayment:
                mTvTarget = mTvRepayment;
                VdsAgent.showAsDropDown(mSingleWindow, mVLine);
                mTvPopTitle.setText(R.string.credit_card_choice_repayment);
                break;
            case R.id.rl_idcard_container:
                VdsAgent.showDialog(dialog);
                break;
            case R.id.btn_next:
                // The request is built only when verify() passes. Bill and repayment days are sent
                // as their displayed text, such as "05", not the tag id "5" set on the field.
                if (mVerifyFrame.verify()) {
                    Map<String, String> stringMap = new HashMap<>();
                    stringMap.put("bankCardNo", mCardNo);
                    stringMap.put("bankName", CommonUtils.getTextNoSpaces(mTvBank));
                    stringMap.put("isRemind", mSbRemind.isChecked() ? "Y" : "N");
                    stringMap.put("bankCode", mBankInfo.getBankId());
                    stringMap.put("billDate", CommonUtils.getTextNoSpaces(mTvBill));
                    stringMap.put("holderName", CommonUtils.getTextNoSpaces(mEtPersonName));
                    stringMap.put("operateType", "CREATE");
                    stringMap.put("paymentDueDate", CommonUtils.getTextNoSpaces(mTvRepayment));
                    // The last six ID digits are sent only when the card info or chosen bank says
                    // "Y". Any other value omits the key.
                    if ("Y".equals(mHasIdentityCard)) {
                        stringMap.put("idNoSuffixSix", CommonUtils.getTextNoSpaces(mEtIdCard));
                    }
                    // The response is handled by mBindObserver.
                    addSubscription(mMes.bindCard(stringMap, mBindObserver));
                }
                break;
            case R.id.tv_single_choose_finish:
                // Example: choosing the fifth row gives index 4, which is the entry with text "05"
                // and id "5", so the field shows "05" and carries the tag "5".
                int selected = mSinglePicker.getSelected();
                IdTextItem model = mDateArray.get(selected);
                mTvTarget.setText(model.getText());
                mTvTarget.setTag(model.getId());
                // falls through to close the picker
            case R.id.tv_single_choose_cancel:
                mSingleWindow.dismiss();
                break;
        }
    }

    /**
     * Turning the reminder on shows a notice dialog whose single button only dismisses it. Turning
     * it off shows nothing. The switch state is read only when the request is built.
     */
    @OnCheckedChanged(R.id.sb_is_remind)
    @Instrumented
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, v, isChecked);
        if (isChecked) {
            // A new dialog is created on each check, so the dialog made in initViews keeps its own
            // content.
            final RigntsHintDialog dialogRight = new RigntsHintDialog(this, "TWO");
            ((TextView) dialogRight.findViewById(R.id.tv_alert_content)).setText(R.string.credit_card_repayment_notice);
            Button button = (Button) dialogRight.findViewById(R.id.dialog_handler_cancel_ok);
            button.setText(R.string.btn_ok);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dialogRight.dismiss();
                }
            });
            VdsAgent.showDialog(dialogRight);
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_addition_credit_card;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Skips cancelled results and results without extras. Only request code 3 is handled: it
        // replaces mBankInfo with the returned bankInfo and reapplies the ID visibility from it.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            if (requestCode == 3) {
                mBankInfo = (BankInfoBean) bundle.getSerializable("bankInfo");
                if (mBankInfo != null) {
                    mTvBank.setText(mBankInfo.getBankName());
                }
                idCardVisibility(mBankInfo.getHasIdentityCard());
            }
        }
    }

    /**
     * Builds the full-screen picker popup once. Its finish and cancel buttons call back into this
     * activity's onClick, which is why those two ids appear in its switch.
     */
    private void initPopWindow() {
        View dialogPickerOne = LayoutInflater.from(this).inflate(R.layout.dialog_single_choose, null);
        SingleSpinner dp_date_picker = (SingleSpinner) dialogPickerOne.findViewById(R.id.dp_date_picker);
        mSingleWindow = new PopupWindow(dialogPickerOne, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        mSingleWindow.setOutsideTouchable(true);
        dialogPickerOne.findViewById(R.id.tv_single_choose_finish).setOnClickListener(this);
        dialogPickerOne.findViewById(R.id.tv_single_choose_cancel).setOnClickListener(this);
        mTvPopTitle = (TextView) dialogPickerOne.findViewById(R.id.tv_single_choose_title);

        mSinglePicker = dp_date_picker.getChooser();

        // Days 1 to 28 only. Days below 10 get a leading zero in the text, so i = 7 gives text
        // "07" and id "7".
        for (int i = 1; i <= 28; i++) {
            if (i < 10) {
                mDateArray.add(new DateEntity("0" + i, "" + i));
            } else {
                mDateArray.add(new DateEntity("" + i, "" + i));
            }
        }
        mSinglePicker.setData(mDateArray);
        // Preselects index 0, which is day "01".
        mSinglePicker.setDefault(0);
    }

    /**
     * Keeps its own text and id and overrides all four accessors, so the values given in the
     * constructor are what the picker and onClick read.
     */
    class DateEntity extends IdTextItem {
        private String text;
        private String id;

        DateEntity(String text, String id) {
            this.text = text;
            this.id = id;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public void setId(String id) {
            this.id = id;
        }
    }

    @Override
    public void destroy() {
        // Closes the picker if it is still showing when the screen is torn down.
        if (mSingleWindow.isShowing()) {
            mSingleWindow.dismiss();
        }
    }

    @Override
    public void onError(View v, int rule) {
    }

    @Override
    public void onAllowSubmit(boolean allow) {
        mBtnNext.setEnabled(allow);
    }

    /**
     * Receives the bindCard result. onParse hides the loading dialog before checking the code.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity> mBindObserver = new GatewayEncryptionSimpleObserver<JSONEntity>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Network or parse failures show a fixed server-error text after the base class
            // handling.
            CommonUtils.showNotify(getApplicationContext(), getResources().getString(R.string.error_final_server));
        }

        @Override
        public void onParse(JSONEntity result) {
            CommonUtils.hideLoadingDialog();
            // Code "0000" shows the bind-success notice, opens UIMyCreditCard and finishes this
            // screen.
            if ("0000".equals(result.getCode())) {
                CommonUtils.showNotify(getApplicationContext(), getString(R.string.credit_card_bind_success));
                VdsAgent.startActivity(UIAdditionCreditCard.this, new Intent(getApplicationContext(), UIMyCreditCard.class));
                finish();
            } else if ("E0".equals(result.getCode()) || "23".equals(result.getCode())) {
                AppPreferences.clearAllData(getApplicationContext());
                VdsAgent.startActivity(UIAdditionCreditCard.this, new Intent(getApplicationContext(), UILogin.class));
                ActivityStack.getInstance().finishAllActivities();
            } else {
                // Any other code shows the message text the server returned.
                CommonUtils.showNotify(getApplicationContext(), result.getMsg());
            }
        }
    };
}
