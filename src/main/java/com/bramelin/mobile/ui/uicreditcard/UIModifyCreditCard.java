/*
 * Lets the user edit a bound credit card's holder name, bill day, repayment day and ID-number
 * suffix, then sends the change to the server. initViews reads the card from the "bankItem" extra,
 * fills in the fields and locks or hides some of them, and builds one popup day picker that both
 * day rows share. Tapping the bill or repayment row points mTvTarget at that row before the popup
 * opens, and the popup's finish button writes the chosen day back into it. Submitting copies the
 * form into the same card object and posts it through creditCardBind. mBindObserver then returns
 * the updated card to the caller, forces a new login, or shows the server's message.
 */
package com.bramelin.mobile.ui.uicreditcard;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.verify.Verify;
import com.zenvito.verify.VerifyFrame;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.AppManager;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.client.bean.extra.DialogListViewEntity;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.ng8.mobile.ui.login.UILogin;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.widget.ScrollerObjectPicker;
import com.ng8.mobile.widget.SingleSpinner;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIModifyCreditCard extends BaseActivity implements VerifyFrame.OnAllowSubmitListener,VerifyFrame.OnErrorListener{

    private ScrollerObjectPicker mSinglePicker;
    private PopupWindow mSingleWindow;
    private TextView mTvPopTitle;
    /**
     * Row that the next picker confirmation writes into. The bill or repayment click sets it just
     * before the popup opens, so the finish branch needs one of those clicks to have run first.
     */
    private TextView mTvTarget;
    /**
     * Picker entries for days 1 to 28, filled once in initPopWindow. The picker's selected index
     * is used directly as an index into this list.
     */
    List<DialogListViewEntity> mDateArray=new ArrayList<>();
    private VerifyFrame mVerifyFrame;
    /**
     * Card received through the "bankItem" extra. Submitting overwrites its fields from the form,
     * and the same object is sent back under "bankItem" when the update succeeds.
     */
    private CreditCardListInfo.CardInfoBean mCardBean;
    @BindView(R.id.tv_person_name_label)
    TextView mTvNameLabel;
    @Verify
    @BindView(R.id.tv_card_bill)
    TextView mTvBill;
    @Verify
    @BindView(R.id.tv_card_bank)
    TextView mTvBank;
    @Verify
    @BindView(R.id.et_person_name)
    EditText mEtPersonName;
    @Verify
    @BindView(R.id.tv_card_repayment)
    TextView mTvRepayment;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    @Verify
    @BindView(R.id.et_card_idcard)
    EditText mEtIdCard;
    @Verify
    @BindView(R.id.tv_card_no)
    TextView mTvCardNo;
    @BindView(R.id.tv_card_idcard)
    TextView mTvIdCardLabel;
    @BindView(R.id.v_line)
    View mVLine1;
    private MobileExtraserverModel mMes;

    private SimpleObserver<JSONEntity> mBindObserver=new SimpleObserver<JSONEntity>() {

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            Tools.showNotify(getApplicationContext(),getString(R.string.network_request_error));
        }

        @Override
        public void onParse(JSONEntity entity) {
            Tools.closeDialog();
            if ("0000".equals(entity.getCode())) {
                Tools.showNotify(getApplicationContext(),getString(R.string.credit_card_update_success));
                //更新银行卡
                Intent intent=new Intent();
                intent.putExtra("bankItem",mCardBean);
                setResult(RESULT_OK,intent);
                finish();
            } else if ("E0".equals(entity.getCode()) || "23".equals(entity.getCode())) {
                AppContext.logout(getApplicationContext());
                Intent intent = new Intent(getApplicationContext(), UILogin.class);
                startActivity(intent);
                AppManager.getInstance().exit();
            } else {
                Tools.showNotify(getApplicationContext(), entity.getMsg());
            }
        }
    };

    @Override
    public int layoutResId() {
        return R.layout.activity_modify_credit_card;
    }

    @Override
    public void initViews() {
        // The popup and picker data are built first because onClick later uses mSingleWindow,
        // mSinglePicker and mDateArray.
        initPopWindow();
        setTitle(R.string.credit_card_modify_title);
        Tools.figureCount(this, "load_my_credit_card_edit");
        mVLine.setVisibility(View.VISIBLE);
        mMes=MobileExtraserverModel.getInstance();
        mCardBean= (CreditCardListInfo.CardInfoBean) getIntent().getSerializableExtra("bankItem");
        if(mCardBean!=null) {
            // A suffix counts as present only when it is non-null, not the literal text "null" and
            // not empty. Otherwise the ID field is disabled and hidden, its divider is removed and
            // its label is collapsed to zero height, so the row takes no space.
            if ((mCardBean.idNoSuffixSix != null && !"null".equals(mCardBean.idNoSuffixSix)&&!"".equals(mCardBean.idNoSuffixSix))) {
                mEtIdCard.setText(mCardBean.idNoSuffixSix);
            }else {
                mEtIdCard.setEnabled(false);
                mVLine1.setVisibility(View.GONE);
                mEtIdCard.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams=mTvIdCardLabel.getLayoutParams();
                layoutParams.height=0;
                mTvIdCardLabel.setLayoutParams(layoutParams);
            }
            mTvBank.setText(mCardBean.bankName);
            mTvBill.setText(mCardBean.billDate);
            mTvCardNo.setText(mCardBean.bankCardNo);
            // A known holder name is shown read-only. With no name, the field stays editable and
            // both its label and its text get the _333333 colour.
            if (mCardBean.holderName != null) {
                mEtPersonName.setText(mCardBean.holderName);
                mEtPersonName.setEnabled(false);
            } else {
                mEtPersonName.setEnabled(true);
                mTvNameLabel.setTextColor(getResources().getColor(R.color._333333));
                mEtPersonName.setTextColor(getResources().getColor(R.color._333333));
            }
            mTvRepayment.setText(mCardBean.paymentDueDate);
        }
        // The verify frame is set up after the fields are filled in. It reports whether the form
        // may be submitted through onAllowSubmit, which sets mBtnNext's enabled state.
        mVerifyFrame=new VerifyFrame();
        mVerifyFrame.register(this);
        mVerifyFrame.setOnAllowSubmitListener(this);
        mVerifyFrame.setOnErrorListener(this);
    }

    @Override
    @OnClick({R.id.tv_card_bill, R.id.tv_card_bill_label, R.id.tv_card_repayment, R.id.tv_card_repayment_label, R.id.btn_next})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_card_bill:
            case R.id.tv_card_bill_label:
                mTvTarget=mTvBill;
                // Both day rows share one popup; only the target row and the title change.
                mSingleWindow.showAsDropDown(mVLine);
                mTvPopTitle.setText(R.string.credit_card_choice_bill);
                break;
            case R.id.tv_card_repayment:
            case R.id.tv_card_repayment_label:
                mTvTarget=mTvRepayment;
                mSingleWindow.showAsDropDown(mVLine);
                mTvPopTitle.setText(R.string.credit_card_choice_repayment);
                break;
            // Writes the picked entry into the target row. For example, index 4 gives the text
            // "05" and the tag "5". It then falls through to the cancel case, so the popup closes
            // in both cases.
            case R.id.tv_single_choose_finish:
                int index=mSinglePicker.getSelected();
                DialogListViewEntity entity= mDateArray.get(index);
                mTvTarget.setText(entity.getText());
                mTvTarget.setTag(entity.getId());
            case R.id.tv_single_choose_cancel:
                mSingleWindow.dismiss();
                break;
            case R.id.btn_next:
                // Submission runs only when verify() passes. The card object is updated before the
                // request so the success handler can return it unchanged.
                if(mVerifyFrame.verify()) {
                    Map<String, String> map = new HashMap<>();
                    mCardBean.holderName = Tools.s(mEtPersonName);
                    mCardBean.billDate = Tools.s(mTvBill);
                    mCardBean.paymentDueDate = Tools.s(mTvRepayment);
                    mCardBean.idNoSuffixSix=Tools.s(mEtIdCard);
                    map.put("bankCode", mCardBean.bankCode);
                    map.put("bankName", mCardBean.bankName);
                    map.put("bankCardNo", mCardBean.bankCardNo);
                    map.put("holderName", mCardBean.holderName);
                    map.put("billDate", mCardBean.billDate);
                    map.put("operateType", "UPDATE");
                    map.put("paymentDueDate", mCardBean.paymentDueDate);
                    // The ID suffix is sent only for cards whose hasIdentityCard is "Y", although
                    // it is copied into the card in every case.
                    if("Y".equals(mCardBean.hasIdentityCard)){
                        map.put("idNoSuffixSix",mCardBean.idNoSuffixSix);
                    }
                    mMes.creditCardBind(map, mBindObserver);
                }
                break;
        }
    }

    private void initPopWindow() {
        View singleChoosePop= LayoutInflater.from(this).inflate(R.layout.dialog_single_choose,null);
        SingleSpinner spinner=(SingleSpinner)singleChoosePop.findViewById(R.id.dp_date_picker);
        // Full-screen popup, created non-focusable and with outside touches enabled.
        mSingleWindow=new PopupWindow(singleChoosePop,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, false);
        mSingleWindow.setOutsideTouchable(true);

        singleChoosePop.findViewById(R.id.tv_single_choose_finish).setOnClickListener(this);
        singleChoosePop.findViewById(R.id.tv_single_choose_cancel).setOnClickListener(this);
        mTvPopTitle=(TextView)singleChoosePop.findViewById(R.id.tv_single_choose_title);
        mSinglePicker=spinner.getChooser();
        //添加数据:1-28
        for(int i=1;i<=28;i++){
            if(i<10) {
                mDateArray.add(new DateEntity("0"+i, i + ""));
            }else{
                mDateArray.add(new DateEntity(i+"", i + ""));
            }
        }
        mSinglePicker.setData(mDateArray);
        // The picker starts on index 0, the entry "01".
        mSinglePicker.setDefault(0);
    }


    @Override
    public void destroy() {
        // Dismissing here keeps the popup's window from outliving the activity.
        if(mSingleWindow.isShowing()){//隐藏弹出窗
            mSingleWindow.dismiss();
        }
    }

    @Override
    public void onAllowSubmit(boolean allowSubmit) {
        mBtnNext.setEnabled(allowSubmit);
    }

    @Override
    public void onError(View view, int errorCode) {

    }

    /**
     * Picker entry that holds its own text and id and overrides DialogListViewEntity's accessors,
     * so the picker and the finish branch read these values.
     */
    class DateEntity extends DialogListViewEntity {

        DateEntity(String text, String id) {
            this.text = text;
            this.id = id;
        }
        private String text;
        private String id;
        @Override
        public String getText() {
            return text;
        }

        @Override
        public void setText(String text) {
            this.text=text;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public void setId(String id) {
            this.id=id;
        }
    }
}
