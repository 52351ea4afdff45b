/*
 * Screen where the user types a card number to add to a plan. The submit button is enabled only
 * while VerifyFrame reports the annotated input as valid. On submit the trimmed number is checked
 * against the card list passed in by the caller, and a number that is not already there goes to
 * AddCardPresenter. On success the recognised card is returned to the caller as the "choosebean"
 * extra and the screen closes. On failure a hint is shown and the input is cleared.
 */
package com.ng8.mobile.ui.consume_plan.addcard;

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
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.consume_plan.planBean.CardBean;
import com.ng8.mobile.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 添加贷收卡页面
 */

public class UIAddCard
        extends BaseActivity<AddCardPresenter>
        implements VerifyFrame.OnAllowSubmitListener, AddCardView
{
    @Verify
    @BindView(R.id.et_card_no)
    EditText            mEtCardNo;

    @BindView(R.id.rl_more_hint)
    RelativeLayout      mMoteHint;
    @BindView(R.id.iv_gray)
    ImageView           mIvGray;
    @BindView(R.id.btn_complete)
    Button              mBtnComplete;

    private VerifyFrame mVerifyFrame;
    private ArrayList<CardBean> cardList;

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public int layoutResId() {
        return R.layout.activity_add_card;
    }

    @Override
    public void initViews() {
        setTitle(R.string.ui_plan_pay_add_card_title);
        // The extra can be absent; UICardChoose starts this screen without a list when the user
        // has no cards, and cardIsExist treats null as "no cards".
        cardList = (ArrayList<CardBean>) getIntent().getSerializableExtra("cardList");
        mIvGray.setVisibility(View.VISIBLE);
        mPresenter = new AddCardPresenter();
        mPresenter.attachView(this);

        // VerifyFrame must be registered after the view fields are bound, so it can see the
        // @Verify field and call back onAllowSubmit.
        mVerifyFrame = new VerifyFrame();
        mVerifyFrame.register(this);
        mVerifyFrame.setOnAllowSubmitListener(this);
    }

    @OnClick({R.id.btn_complete, R.id.tv_header_left_btn})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The header back button also routes here; it is left to super.onClick, and only the
        // complete button is handled below.
        if (v.getId() == R.id.btn_complete) {
            //添加信用卡
            String et = mEtCardNo.getText().toString().trim();
            // The duplicate check compares the trimmed text exactly, so "6222 0000" and "62220000"
            // count as different numbers.
            if (!cardIsExist(et)) {
                mPresenter.addCard(et);
            } else {
                CommonUtils.showNotify("该银行卡已存在");
            }
        }
    }

    /**
     * Linear scan of cardList for an exact cardNo match. It returns false for a null or empty
     * list, so with no list every number goes on to the presenter.
     */
    private boolean cardIsExist(String et) {
        if (cardList != null && cardList.size()>0) {
            for (int i = 0; i < cardList.size(); i++) {
                if (et.equals(cardList.get(i).cardNo)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void onAllowSubmit(boolean allowSubmit) {
        mBtnComplete.setEnabled(allowSubmit);
    }

    @Override
    public void destroy() {
        mVerifyFrame.destroy();
    }

    @Override
    public void addCardSuccess(CardBean bean) {
        mIvGray.setVisibility(View.VISIBLE);
        mMoteHint.setVisibility(View.GONE);
        Intent intent = new Intent();
        // UICardChoose.onActivityResult reads this key to update the selected card, for whichever
        // request code started this screen.
        intent.putExtra("choosebean", bean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void addCardFaild() {
        // On failure the grey image is hidden and the hint is shown in its place; the input is
        // cleared, which should also make VerifyFrame disable the button again.
        mIvGray.setVisibility(View.GONE);
        mMoteHint.setVisibility(View.VISIBLE);
        mEtCardNo.setText("");
    }
}
