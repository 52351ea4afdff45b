/*
 * Screen where the user types a bank card number to add. It reads the cards already bound from the
 * "cardList" extra and rejects a number that matches one of them; any other number goes to
 * AddCardPresenter for recognition. On success it hands the recognised CardBean back under
 * "choosebean" with RESULT_OK and closes. On failure it shows the hint layout and clears the
 * input. VerifyFrame watches the @Verify field and decides when the complete button is enabled.
 */
package com.bramelin.mobile.ui.consume_plan.addcard;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.verify.Verify;
import com.zenvito.verify.VerifyFrame;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.consume_plan.planBean.CardBean;
import com.bramelin.mobile.utils.Tools;

import java.util.ArrayList;

public class UIAddCard extends BaseActivity<AddCardPresenter> implements VerifyFrame.OnAllowSubmitListener, AddCardView {

    @Verify
    @BindView(R.id.et_card_no)
    EditText mEtCardNo;

    @BindView(R.id.iv_gray)
    ImageView mIvGray;
    @BindView(R.id.btn_complete)
    Button mBtnComplete;
    @BindView(R.id.rl_more_hint)
    RelativeLayout mMoteHint;

    private VerifyFrame mVerifyFrame;
    /**
     * Used only for the duplicate check before a number is sent for recognition.
     */
    private ArrayList<CardBean> cardList;  //从上一页面获取已经存在的卡list

    @Override
    public int layoutResId() {
        return R.layout.activity_add_card;
    }

    @Override
    public void initViews() {
        setTitle(R.string.ui_plan_pay_add_card_title);
        // This is null when the caller passes no list, and cardIsExist then treats every number as
        // new.
        cardList = (ArrayList<CardBean>) getIntent().getSerializableExtra("cardList");
        mIvGray.setVisibility(View.VISIBLE);
        // The presenter must have this activity attached before discernCard, because discernCard
        // calls showProgress on the view straight away.
        mPresenter = new AddCardPresenter();
        mPresenter.attachView(this);
        mVerifyFrame = new VerifyFrame();
        mVerifyFrame.register(this);
        mVerifyFrame.setOnAllowSubmitListener(this);
    }

    @OnClick({R.id.tv_header_left_btn, R.id.btn_complete})
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_complete:
                // Only leading and trailing spaces are trimmed, so "1234 " and "1234" compare
                // equal, but a number with inner spaces does not match "1234".
                String cardNo = VdsAgent.trackEditTextSilent(mEtCardNo).toString().trim();
                if (!cardIsExist(cardNo)) {
                    mPresenter.discernCard(cardNo);   //识别卡
                } else {
                    // The request is skipped, so the presenter and the view stay unchanged.
                    Tools.showNotify("该银行卡已存在");
                }
                break;
            default:
                break;
        }

    }

    /**
     * 已经绑定列表中的卡不能重复添加
     */
    private boolean cardIsExist(String cardNo) {
        boolean exist = false;
        // A null or empty list skips the loop and returns false.
        if (cardList != null && cardList.size() > 0) {
            for (int i = 0; i < cardList.size(); i++) {
                // This is an exact string comparison. For example, a list holding "1234" with
                // input "1234" returns true, while input "12 34" returns false.
                if (cardNo.equals(cardList.get(i).cardNo)) {
                    exist = true;
                    break;
                }
            }
        }
        return exist;
    }


    @Override
    public void onAllowSubmit(boolean allowSubmit) {
        // VerifyFrame reports through this listener whether submission is allowed, and the
        // complete button follows that flag.
        mBtnComplete.setEnabled(allowSubmit);
    }


    @Override
    public void addCardSuccess(CardBean mCardBean) {
        // This resets the failure state shown by addCardFaild before the screen closes.
        mIvGray.setVisibility(View.VISIBLE);
        mMoteHint.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.putExtra("choosebean", mCardBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void addCardFaild() {
        mIvGray.setVisibility(View.GONE);
        mMoteHint.setVisibility(View.VISIBLE);
        mEtCardNo.setText("");
    }

    @Override
    public void destroy() {
        mVerifyFrame.destroy();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showMsg(String msg) {

    }
}
