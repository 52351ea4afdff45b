/*
 * Shows the result of a credit card payment. initViews reads the "orderNo", "flag", "result" and
 * "reason" extras and sets up the back and finish buttons. It then either asks
 * PayBackRemindPresenter to fetch the order's records or shows a failure banner straight from the
 * extras. setData renders the returned PaymentResultInfo as a one-step or two-step timeline and
 * sets tradeResult. isTread blocks the hardware back key while it is true, and flag decides where
 * the finish button leads. showMsg also clears tradeResult, so a presenter error counts as a
 * failed trade.
 */
package com.ng8.mobile.ui.creditcardpayment;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.utils.CommonUtils;

import java.util.ArrayList;

public class UICreditCardPayment extends BaseActivity<PayBackRemindPresenter> implements PayBackRemindView {
    /**
     * Set by setData from the record statuses and cleared by showMsg. The finish button passes it
     * as "true" or "false" when the alternate flag is active.
     */
    private boolean tradeResult;
    private String flag;
    /**
     * While this is true, onKeyDown swallows the back key. It is set for both recognised flag
     * values and cleared when there is nothing to show.
     */
    private boolean isTread;

    @BindView(R.id.iv_bank_icon)
    ImageView mIvBankIcon;
    @BindView(R.id.tv_bank_name)
    TextView mTvBankName;
    @BindView(R.id.tv_payment_balance)
    TextView mTvPaymentBanlance;
    @BindView(R.id.tv_payment_charge)
    TextView mPaymentCharge;
    @BindView(R.id.tv_content_first_step)
    TextView mTvContentOne;
    @BindView(R.id.tv_date_first_step)
    TextView mTvDateOne;
    @BindView(R.id.iv_segmenting_line)
    ImageView mIvSemengtingLine;
    @BindView(R.id.iv_icon_second_step)
    ImageView mIvIconTwo;
    @BindView(R.id.tv_second_result)
    TextView mTvContenttTwo;
    @BindView(R.id.tv_second_date)
    TextView mTvDateTwo;
    @BindView(R.id.tv_fail_reason)
    TextView mTvFailReason;
    @BindView(R.id.tv_payment_finish)
    TextView mTvFinish;
    @BindView(R.id.iv_icon_first_step)
    ImageView mIvIconOne;
    @BindView(R.id.ll_none_list)
    LinearLayout mLlNone;
    @BindView(R.id.rl_not_null)
    RelativeLayout mRlNotNull;
    @BindView(R.id.rl_trade_failed)
    RelativeLayout mRlTradeFailed;
    @BindView(R.id.tv_trade_result)
    TextView mTvTradeResult;


    @Override
    public int layoutResId() {
        return R.layout.activity_credit_card_payment_suc;
    }

    @Override
    public void initViews() {
        setTitle(R.string.payment_result_title);
        findViewById(R.id.v_header_line).setVisibility(View.VISIBLE);
        // The presenter is created and attached before fetchRemind, so its reply can reach setData
        // and showMsg.
        mPresenter = new PayBackRemindPresenter();
        mPresenter.attachView(this);
        String orderNo = getIntent().getStringExtra("orderNo");
        flag = getIntent().getStringExtra("flag");
        // With the "trade" flag the header back button is hidden and back is blocked, so the
        // finish button is the only way out.
        if ("trade".equals(flag)) {//正常交易跳转
            isTread = true;
            mTvFinish.setVisibility(View.VISIBLE);
            // This runs before any result arrives, so the report fires only if the layout's
            // initial text already equals payment_again.
            if (getString(R.string.payment_again).equals(mTvFinish.getText())) {
                CommonUtils.reportStatus((Context) this, "click_payment_again");
            }
            findViewById(R.id.tv_header_left_btn).setVisibility(View.GONE);//隐藏左侧返回按钮
        } else if ("blackrhino".equals(flag)) {//黑犀牛
            isTread = true;
            mTvFinish.setVisibility(View.VISIBLE);
            mTvFinish.setText(getString(R.string.go_back_to_blackrhino));
            findViewById(R.id.tv_header_left_btn).setVisibility(View.GONE);
        } else {
            mTvFinish.setVisibility(View.GONE);
            findViewById(R.id.tv_header_left_btn).setVisibility(View.VISIBLE);
        }
        // With an order number the outcome is loaded remotely. Otherwise a non-empty "result"
        // extra shows the failure banner, using "reason" or the default failure text.
        if (!TextUtils.isEmpty(orderNo)) {
            mPresenter.fetchRemind(orderNo);
        } else {
            String result = getIntent().getStringExtra("result");
            String reason = getIntent().getStringExtra("reason");
            if (!TextUtils.isEmpty(result)) {
                mRlTradeFailed.setVisibility(View.VISIBLE);
                mTvTradeResult.setText(TextUtils.isEmpty(reason) ? this.getString(R.string.payment_result_fail_secondstep) : reason);
                mTvTradeResult.setTextColor(getResources().getColor(R.color._FF323C));
            } else {
                // This clears a block set by a flag branch. For example, "trade" with neither an
                // order nor a result lets back work again.
                isTread = false;
            }

        }
    }

    @Override
    @OnClick({R.id.tv_payment_finish})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_payment_finish:
                // tradeResult stays false if no result was set. For example, a second step in
                // GOING gives "true", and a FAILED step gives "false".
                if ("blackrhino".equals(flag)) {
                    CommonUtils.openRightsActivity(this, "pay", tradeResult ? "true" : "false", AppPreferences.currentBankNo, "");
                    finish();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void showMsg(String msg) {
        // Any message from the presenter marks the trade as failed for the later finish click.
        tradeResult = false;
        CommonUtils.showNotify(msg);
    }

    @Override
    public void setData(final PaymentResultInfo info) {
        // A null info leaves the screen as initViews set it.
        if (info != null) {
            CommonUtils.setBankLogo(mIvBankIcon, info.getBankCode());
            mTvBankName.setText(info.getBank());
            mTvPaymentBanlance.setText(info.getAmount());
            mPaymentCharge.setText(getString(R.string.payment_result_charge, info.getFee()));
            final ArrayList<PaymentRecord> list = info.getList();
            // A null or empty list shows the empty view and re-enables back.
            if (list == null || list.size() == 0) {//隐藏详情条
                mLlNone.setVisibility(View.VISIBLE);
                mRlNotNull.setVisibility(View.GONE);
                isTread = false;
                return;
            }
            mLlNone.setVisibility(View.GONE);
            mRlNotNull.setVisibility(View.VISIBLE);
            // With one record, the first-step row and the divider are hidden, and the record is
            // shown in the second-step slot. Only FAILED or SUCCESS change the view. Any other
            // status leaves the layout defaults and tradeResult unchanged.
            if (list.size() == 1) {//只有提交支付
                if ("FAILED".equals(info.getList().get(0).getStatus())) {
                    tradeResult = false;
                    mIvIconOne.setVisibility(View.GONE);
                    mTvContentOne.setVisibility(View.GONE);
                    mTvDateOne.setVisibility(View.GONE);
                    mIvSemengtingLine.setVisibility(View.GONE);
                    mIvIconTwo.setImageResource(R.drawable.icon_fail);
                    mTvContenttTwo.setText(getString(R.string.payment_result_fail_secondstep));
                    mTvContenttTwo.setTextColor(getResources().getColor(R.color._FF323C));
                    mTvDateTwo.setText(list.get(0).getTime());
                    mTvFailReason.setText(list.get(0).getReason());
                    mTvFailReason.setVisibility(View.VISIBLE);
                    mTvFinish.setText(getString(R.string.payment_again));
                }
                if ("SUCCESS".equals(info.getList().get(0).getStatus())) {
                    tradeResult = true;
                    mIvIconOne.setVisibility(View.GONE);
                    mTvContentOne.setVisibility(View.GONE);
                    mTvDateOne.setVisibility(View.GONE);
                    mIvSemengtingLine.setVisibility(View.GONE);
                    mIvIconTwo.setImageResource(R.drawable.icon_complete);
                    mTvContenttTwo.setText(getString(R.string.payment_result_suc_secondstep));
                    mTvContenttTwo.setTextColor(getResources().getColor(R.color._4886FF));
                    mTvDateTwo.setText(list.get(0).getTime());
                    mTvFailReason.setText(list.get(0).getReason());
                    mTvFailReason.setVisibility(View.VISIBLE);
                    mTvFinish.setText(getString(R.string.fu_finish));
                }
            } else if (list.size() > 1) {//有一笔划款记录
                if (("GOING".equals(list.get(1).getStatus())) || "WAIT".equals(list.get(1).getStatus())) {//交易成功，第一步完成 第二步请求中
                    tradeResult = true;
                    mTvContentOne.setText(getString(R.string.payment_result_suc_firststep));
                    mTvDateOne.setText(list.get(0).getTime());
                    mIvSemengtingLine.setImageResource(R.drawable.line_gray);
                    mIvIconTwo.setImageResource(R.drawable.icon_loading);
                    mTvContenttTwo.setText(getString(R.string.payment_result_wait_secondstep));
                    mTvContenttTwo.setTextColor(getResources().getColor(R.color._999999));
                    mTvDateTwo.setText(list.get(1).getTime());
                    mTvFailReason.setVisibility(View.GONE);
                } else if ("FAILED".equals(info.getList().get(1).getStatus())) {//交易成功，第一步完成，第二步失败
                    tradeResult = false;
                    mTvContentOne.setText(getString(R.string.payment_result_suc_firststep));
                    mTvDateOne.setText(list.get(0).getTime());
                    mIvSemengtingLine.setImageResource(R.drawable.line_blue);
                    mIvIconTwo.setImageResource(R.drawable.icon_fail);
                    mTvContenttTwo.setText(getString(R.string.payment_result_fail_secondstep));
                    mTvContenttTwo.setTextColor(getResources().getColor(R.color._FF323C));
                    mTvDateTwo.setText(list.get(1).getTime());
                    mTvFailReason.setText(list.get(1).getReason());
                    mTvFailReason.setVisibility(View.VISIBLE);
                    mTvFinish.setText(getString(R.string.payment_again));
                } else if ("SUCCESS".equals(info.getList().get(1).getStatus())) {//交易成功，第一步完成，第二步完成
                    tradeResult = true;
                    mTvContentOne.setText(getString(R.string.payment_result_suc_firststep));
                    mTvDateOne.setText(list.get(0).getTime());
                    mIvSemengtingLine.setImageResource(R.drawable.line_blue);
                    mIvIconTwo.setImageResource(R.drawable.icon_complete);
                    mTvContenttTwo.setText(getString(R.string.payment_result_suc_secondstep));
                    mTvContenttTwo.setTextColor(getResources().getColor(R.color._4886FF));
                    mTvDateTwo.setText(list.get(1).getTime());
                    mTvFailReason.setVisibility(View.GONE);
                }
            }
            // Runs last, so it overrides any label set above, for example payment_again after a
            // FAILED step.
            if ("blackrhino".equals(flag)) {
                mTvFinish.setText(getString(R.string.go_back_to_blackrhino));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While isTread is true the back key is consumed. Otherwise the activity finishes and
        // false is returned. Other keys also return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isTread) {
                return true;
            } else {
                finish();
                return false;
            }
        }
        return false;
    }
}
