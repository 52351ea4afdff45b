/*
 * Lets the user pick a payment card and enter an amount for a consume plan, then submit both for
 * confirmation. At setup it reads the plan template number, sid and the minimum and maximum
 * amounts from the launching intent. It then hooks a VerifyFrame to the amount field so the
 * next-step button follows its verdict, and asks the presenter for the card list. loadDataSuccess
 * shows the first card or an add-card prompt, and tapping the card row opens the card list or the
 * add-card screen, whose returned "choosebean" replaces the shown card. The next-step button
 * checks the input before calling the presenter, whose success opens the plan detail screen.
 */
package com.bramelin.mobile.ui.consume_plan.cardchoose;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.verify.Verify;
import com.zenvito.verify.VerifyFrame;
import com.bramelin.mobile.R;
import com.ng8.mobile.base.BaseKeyboardActivity;
import com.bramelin.mobile.ui.consume_plan.addcard.UIAddCard;
import com.ng8.mobile.ui.consume_plan.cardchoose.UICardList;
import com.ng8.mobile.ui.consume_plan.cardchoose.CardChoosePresenter;
import com.ng8.mobile.ui.consume_plan.cardchoose.CardChooseView;
import com.ng8.mobile.ui.consume_plan.confirmplan.UIConfirmPlanDetail;
import com.ng8.mobile.ui.consume_plan.planBean.CardBean;
import com.ng8.mobile.ui.consume_plan.planBean.CardConfirmBean;
import com.bramelin.mobile.utils.Dict;
import com.bramelin.mobile.utils.Tools;
import com.bramelin.mobile.utils.vo.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UICardChoose extends BaseKeyboardActivity<CardChoosePresenter> implements CardChooseView, VerifyFrame.OnAllowSubmitListener {

    @BindView(R.id.iv_card_bank)
    ImageView mBankIcon;
    @BindView(R.id.tv_bank_name)
    TextView mBankName;
    @BindView(R.id.tv_card_no)
    TextView mCardNo;
    @Verify
    @BindView(R.id.et_input_amount)
    EditText mEtAmount;
    @BindView(R.id.btn_next_step)
    Button mNextStep;
    /**
     * Set only in loadDataSuccess, and decides which screen a tap on the card row opens.
     */
    private boolean hascard;
    /**
     * Code of the card now shown; stays empty until a card is loaded or returned, and confirmCard
     * refuses to go on while it is empty.
     */
    private String cardCode;
    private VerifyFrame mVerifyFrame;
    private List<CardBean> cardList = new ArrayList<>();
    private String planTemplateNo;
    private String sid;
    /**
     * The bounds stay strings as they came from the intent and may be null if the extras are
     * missing; confirmCard checks for that before parsing them.
     */
    private String consumeMinAmount;
    private String consumeMaxAmount;

    @Override
    public int layoutResId() {
        return R.layout.activity_choose_card_plan;
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.ui_plan_pay_card_choose_title));
        ActivityUtils.addActivity(this);
        Intent intent = getIntent();
        planTemplateNo = intent.getStringExtra("planTemplateNo");
        sid = intent.getStringExtra("sid");
        consumeMinAmount = intent.getStringExtra("consumeMinAmount");
        consumeMaxAmount = intent.getStringExtra("consumeMaxAmount");
        mEtAmount.setHint(getString(R.string.ui_plan_pay_amount_hint, Tools.amountFormatNoPoint(consumeMinAmount),Tools.amountFormatNoPoint(consumeMaxAmount)));
        mVerifyFrame = new VerifyFrame();
        // Registering scans this activity for @Verify fields (here mEtAmount), and the listener
        // below passes each verdict to onAllowSubmit.
        mVerifyFrame.register(this);
        mVerifyFrame.setOnAllowSubmitListener(this);
        // The view is attached before getCardList so the list result can come back through
        // loadDataSuccess.
        mPresenter = new CardChoosePresenter();
        mPresenter.attachView(this);
        mPresenter.getCardList();

    }

    @Override
    @OnClick({R.id.rl_card_info, R.id.btn_next_step})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_next_step:
                confirmCard();
                break;
            case R.id.rl_card_info:
                // Request code 1 opens the list with the cards already loaded, and 2 opens
                // add-card when none exist. onActivityResult ignores the code, so both paths must
                // return the card as "choosebean".
                if (hascard == true) {
                    Intent intent = new Intent(this, UICardList.class);
                    intent.putExtra("cardList", (Serializable) cardList);
                    startActivityForResult(intent, 1);
                } else {
                    startActivityForResult(new Intent(this, UIAddCard.class), 2);
                }
                break;
        }
    }

    private void confirmCard() {
        // Checks run in order: a card is chosen, no leading zero, both bounds present, then range.
        // With min "100" and max "5000": "0" or "050" fail the zero check, "50" fails the range,
        // and "200" passes.
        String inputAmount = mEtAmount.getText().toString().trim();
        if (TextUtils.isEmpty(cardCode)) {
            Tools.showNotify(this, "请添加银行卡");
            return;
        } else if (inputAmount.startsWith("0")) {
            Tools.showNotify(this, "金额不能为0元");
            return;
        }else if (TextUtils.isEmpty(consumeMaxAmount) || TextUtils.isEmpty(consumeMinAmount)) {
            Tools.showNotify(this, "数据有误，请重新进入");
            return;
        }else if (Integer.parseInt(inputAmount) > Integer.parseInt(consumeMaxAmount) ||
                Integer.parseInt(inputAmount) < Integer.parseInt(consumeMinAmount)) {
            Tools.showNotify(this, "输入金额有误，请重新输入");
            return;
        }
        // The result arrives through confirmCardSuccess.
        mPresenter.confirmCard(planTemplateNo, sid, cardCode, inputAmount);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is handled; a cancelled or empty result leaves the shown card as it
        // was.
        if (resultCode == RESULT_OK && data != null) {
            CardBean serializableExtra = (CardBean) data.getSerializableExtra("choosebean");
            if (serializableExtra != null) {
                cardCode = serializableExtra.code;
                // For an unknown bank code the lookup gives null and the previous icon stays.
                final Integer image = Dict.getBankMap(serializableExtra.bankCode);
                if (image != null) {
                    mBankIcon.setBackgroundResource(image);
                }
                mBankName.setText(serializableExtra.bankShortName);
                mCardNo.setVisibility(View.VISIBLE);
                // Only the last four digits are shown.
                mCardNo.setText(Tools.getLastFour(serializableExtra.cardNo));
            }
        }
    }

    @Override
    public void loadDataSuccess(ArrayList<CardBean> datas) {
        // A non-empty list preselects its first card; the inner size check repeats this one.
        if (datas != null && datas.size() > 0) {
            hascard = true;
            // Kept so the row tap can hand the same list to the card list screen.
            cardList = datas;
            if (datas.size() > 0) {
                cardCode = datas.get(0).code;
                final Integer image = Dict.getBankMap(datas.get(0).bankCode);
                if (image != null) {
                    mBankIcon.setBackgroundResource(image);
                }
                mBankName.setText(datas.get(0).bankShortName);
                mCardNo.setVisibility(View.VISIBLE);
                mCardNo.setText(Tools.getLastFour(datas.get(0).cardNo));
            }
        } else {
            hascard = false;
            // With no cards the row acts as an add-card button; cardCode is not cleared here.
            mBankIcon.setBackgroundResource(R.drawable.icon_add_card);
            mCardNo.setVisibility(View.GONE);
            mBankName.setText(getString(R.string.ui_plan_pay_add_card_title));
        }

    }

    @Override
    public void confirmCardSuccess(CardConfirmBean response) {
        Intent intent = new Intent(this, UIConfirmPlanDetail.class);
        // This screen is not finished, so going back from the detail screen returns here.
        intent.putExtra("confirmBean", response);
        startActivity(intent);
    }

    @Override
    public void onAllowSubmit(boolean enabled) {
        mNextStep.setEnabled(enabled);
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        // The amount field is the only edit view handed to the base keyboard activity.
        return new int[]{R.id.et_input_amount};
    }
}
