/*
 * First step of building a consume plan: the user picks a card and enters an amount. Plan
 * template, session id and min/max amounts come from the starting intent, and the card list is
 * requested from the presenter at start. loadDataSuccess preselects the first card, or shows an
 * add-card prompt when there are none. Tapping the card area opens the card list or the add-card
 * screen, and a card returned by either replaces the selection. Next step checks that a card is
 * selected and the amount lies in range, then sends the confirmation; success opens the plan
 * detail screen.
 */
package com.ng8.mobile.ui.consume_plan.cardchoose;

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
import com.ng8.mobile.R;
import com.ng8.mobile.base.BaseKeyboardActivity;
import com.ng8.mobile.ui.consume_plan.addcard.UIAddCard;
import com.ng8.mobile.ui.consume_plan.confirmplan.UIConfirmPlanDetail;
import com.ng8.mobile.ui.consume_plan.planBean.CardBean;
import com.ng8.mobile.ui.consume_plan.planBean.CardConfirmBean;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.PayDisplayCatalog;
import com.ng8.mobile.utils.activity.ActivityStack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行卡并输入计划金额
 */

public class UICardChoose
        extends BaseKeyboardActivity<CardChoosePresenter>
        implements VerifyFrame.OnAllowSubmitListener,
        CardChooseView
{
    @BindView(R.id.iv_card_bank)
    ImageView      mBankIcon;
    @BindView(R.id.tv_bank_name)
    TextView       mBankName;
    @BindView(R.id.tv_card_no)
    TextView       mCardNo;
    @Verify
    @BindView(R.id.et_input_amount)
    EditText       mEtAmount;
    @BindView(R.id.btn_next_step)
    Button         mNextStep;
    /**
     * cardCode is the selected card's code sent with confirmation; it stays empty until a card is
     * loaded or returned, which blocks confirmCard.
     */
    private VerifyFrame mVerifyFrame;
    private String               planTemplateNo;
    private String               sid;
    private String               consumeMinAmount;
    private String               consumeMaxAmount;
    private String               cardCode;
    private List<CardBean> cardList = new ArrayList<>();
    /**
     * Set by loadDataSuccess; decides whether tapping the card area opens the list or goes
     * straight to adding a card.
     */
    private boolean hascard;

    @Override
    public int layoutResId() {
        return R.layout.activity_choose_card_plan;
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.ui_plan_pay_card_choose_title));
        // The activity is pushed on ActivityStack so later screens in the flow can find or close
        // it.
        ActivityStack.addActivity(this);
        Intent intent = getIntent();
        planTemplateNo = intent.getStringExtra("planTemplateNo");
        sid = intent.getStringExtra("sid");
        consumeMinAmount = intent.getStringExtra("consumeMinAmount");
        consumeMaxAmount = intent.getStringExtra("consumeMaxAmount");

        // The hint shows the allowed range from the intent extras, formatted with digit grouping.
        mEtAmount.setHint(
                getString(R.string.ui_plan_pay_amount_hint, CommonUtils.formatGroupedInteger(consumeMinAmount),
                          CommonUtils.formatGroupedInteger(consumeMaxAmount)));

        mVerifyFrame = new VerifyFrame();
        mVerifyFrame.register(this);
        mVerifyFrame.setOnAllowSubmitListener(this);
        mPresenter = new CardChoosePresenter();
        mPresenter.attachView(this);
        // The presenter must be attached before this call, since the result comes back through
        // loadDataSuccess on this view.
        mPresenter.getCardList();

    }

    @OnClick({R.id.rl_card_info, R.id.btn_next_step})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next_step:
                confirmCard();
                break;
            case R.id.rl_card_info:
                // Both request codes return a card in the same "choosebean" extra, so
                // onActivityResult handles them alike.
                if (hascard) {
                    Intent intent = new Intent(UICardChoose.this, UICardList.class);
                    intent.putExtra("cardList", (Serializable) cardList);
                    startActivityForResult(intent, 1);
                } else {
                    // No card list is passed here, so UIAddCard's duplicate check always passes on
                    // this path.
                    startActivityForResult(new Intent(UICardChoose.this, UIAddCard.class), 2);
                }
                break;
        }
    }

    private void confirmCard() {
        String money = mEtAmount.getText().toString().trim();
        // The checks run in order: a selected card first, then a non-zero amount, then both limits
        // present, then the range.
        if (TextUtils.isEmpty(cardCode)) {
            CommonUtils.showNotify(this, "请添加银行卡");
        } else if (money.startsWith("0")) {
            CommonUtils.showNotify(this, "金额不能为0元");
        } else if (!TextUtils.isEmpty(consumeMaxAmount) && !TextUtils.isEmpty(consumeMinAmount)) {
            // Both limits are inclusive: with min 1000 and max 50000, 1000 and 50000 pass and 999
            // is refused.
            if (Integer.parseInt(money) <= Integer.parseInt(consumeMaxAmount) && Integer
                                                                                    .parseInt(money) >= Integer
                                                                                                                .parseInt(
                                                                                                                        consumeMinAmount)) {
                mPresenter.confirmCard(planTemplateNo, sid, cardCode, money);
            } else {
                CommonUtils.showNotify(this, "输入金额有误，请重新输入");
            }
        } else {
            CommonUtils.showNotify(this, "数据有误，请重新进入");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data leave the current selection unchanged.
        if (resultCode == RESULT_OK && data != null) {
            CardBean bean = (CardBean) data.getSerializableExtra("choosebean");
            if (bean != null) {
                // Only cardCode feeds confirmation; the remaining lines just update the displayed
                // card.
                cardCode = bean.code;
                Integer resId = PayDisplayCatalog.getTradeLogo(bean.bankCode);
                if (resId != null) {
                    mBankIcon.setBackgroundResource(resId);
                }
                mBankName.setText(bean.bankShortName);
                mCardNo.setVisibility(View.VISIBLE);
                mCardNo.setText(CommonUtils.lastFourOrSelf(bean.cardNo));
            }
        }
    }

    @Override
    public void onAllowSubmit(boolean allowSubmit) {
        mNextStep.setEnabled(allowSubmit);
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        return new int[] { R.id.et_input_amount };
    }

    @Override
    public void loadDataSuccess(ArrayList<CardBean> data) {
        // An empty list is handled like a null one: hascard becomes false and the add-card prompt
        // is shown.
        if (data != null && data.size()>0) {
            hascard = true;
            // The presenter's list replaces the initial empty list and is what the card list
            // screen receives.
            cardList = data;
            if (data.size() > 0) {
                // The first card becomes the default selection, so the user can confirm without
                // opening the list.
                cardCode = data.get(0).code;
                Integer resId = PayDisplayCatalog.getTradeLogo(data.get(0).bankCode);
                if (resId != null) {
                    mBankIcon.setBackgroundResource(resId);
                }
                mBankName.setText(data.get(0).bankShortName);
                mCardNo.setVisibility(View.VISIBLE);
                mCardNo.setText(CommonUtils.lastFourOrSelf(data.get(0).cardNo));
            }
        } else {
            hascard = false;
            // cardCode is left empty here, so next step asks the user to add a card first.
            mBankIcon.setBackgroundResource(R.drawable.icon_add_card);
            mCardNo.setVisibility(View.GONE);
            mBankName.setText(getString(R.string.ui_plan_pay_add_card_title));
        }
    }

    @Override
    public void confirmCardSuccess(CardConfirmBean confirmBean) {
        // The confirmation bean from the presenter is passed on whole; this screen stays on
        // ActivityStack underneath.
        Intent intent = new Intent(UICardChoose.this, UIConfirmPlanDetail.class);
        intent.putExtra("confirmBean", confirmBean);
        startActivity(intent);
    }
}
