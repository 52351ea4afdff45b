/*
 * Shows the outcome of one credit card repayment order. On startup it reads an order number and a
 * flag from the launching intent and asks CreditCardPresenter to fetch the result; the presenter
 * later calls setData with the parsed PaymentResultInfo. setData fills the bank header, then
 * chooses between an empty-list panel and a two-step timeline. The timeline's icons, colours,
 * dates and button text depend on how many records arrived and on their status strings. The flag
 * decides whether the finish button is shown and whether the back key is blocked, so the two entry
 * paths leave the screen differently.
 */
package com.bramelin.mobile.ui.creditcardpayment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.utils.Tools;

import java.util.ArrayList;
import com.ng8.mobile.ui.creditcardpayment.PaymentRecord;
import com.ng8.mobile.ui.creditcardpayment.PaymentResultInfo;

/**
 * 信用卡还款结果
 *
 */
public class UICreditCardPayment extends BaseActivity<CreditCardPresenter> implements CreditCardView{

    /**
     * The view fields below are assigned by UICreditCardPayment_ViewBinding from the layout given
     * by layoutResId, and are set back to null by its unbind.
     */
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
    //是否是点击交易过来的
    private boolean isTread;

    @Override
    public int layoutResId() {
        return R.layout.activity_credit_card_payment_suc;
    }

    @Override
    public void initViews() {
        setTitle(R.string.payment_result_title);
        findViewById(R.id.v_header_line).setVisibility(View.VISIBLE);
        // The presenter is created and attached before the request is issued, because the result
        // callbacks update this view.
        mPresenter = new CreditCardPresenter();
        mPresenter.attachView(this);
        // A missing "orderNo" extra passes null on to the model call.
        mPresenter.getcreditCardResult(getIntent().getStringExtra("orderNo"));
        // Only the exact flag "trade" turns on trade mode: the finish button is shown, the header
        // back button is hidden and, through isTread, the hardware back key is swallowed in
        // onKeyDown. Any other flag, or none, shows the header back button instead.
        if ("trade".equals(getIntent().getStringExtra("flag"))) {
            isTread = true;
            mTvFinish.setVisibility(View.VISIBLE);
            // Counts the "click_payment_again" event only when the button's text at this moment
            // equals the payment_again string.
            if (getString(R.string.payment_again).equals(mTvFinish.getText())){
                Tools.figureCount(UICreditCardPayment.this,"click_payment_again");
            }
            findViewById(R.id.tv_header_left_btn).setVisibility(View.GONE);
        }else {
            mTvFinish.setVisibility(View.GONE);
            findViewById(R.id.tv_header_left_btn).setVisibility(View.VISIBLE);
        }

    }

    @OnClick({R.id.tv_payment_finish})
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        // The finish button is the only id bound to this handler; in trade mode it is the way to
        // leave, since the back key is consumed.
        switch (view.getId()) {
            case R.id.tv_payment_finish:
                finish();
                break;
            default:
                break;
        }
    }


    //设置数据
    @Override
    public void setData(PaymentResultInfo data) {
        // A null result leaves every view as laid out; the presenter only calls this for responses
        // with code "0000".
        if (data != null) {
            Tools.setBankType(mIvBankIcon, data.getBankCode());
            mTvBankName.setText(data.getBank());
            mTvPaymentBanlance.setText(data.getAmount());
            // The fee is formatted into the payment_result_charge string resource.
            mPaymentCharge.setText(getString(R.string.payment_result_charge, data.getFee()));
            // A null list is treated the same as an empty one.
            ArrayList<PaymentRecord> paymentSchdule = data.getList();
            // Missing or empty records show only the ll_none_list panel and skip the timeline
            // entirely.
            if (paymentSchdule == null || paymentSchdule.size() == 0) {
                mLlNone.setVisibility(View.VISIBLE);
                mRlNotNull.setVisibility(View.GONE);
                return;
            } else {
                mLlNone.setVisibility(View.GONE);
                mRlNotNull.setVisibility(View.VISIBLE);
            }
            // With one record, the first step and the divider are hidden and that record's outcome
            // is drawn in the second-step slot. A status other than "FAILED" or "SUCCESS" leaves
            // those views unchanged.
            if (paymentSchdule.size() == 1) {
                // A failure shows icon_fail, the fail text in colour _FF323C, the record's time
                // and reason, and relabels the finish button with payment_again.
                if ("FAILED".equals(data.getList().get(0).getStatus())) {
                    mIvIconOne.setVisibility(View.GONE);
                    mTvContentOne.setVisibility(View.GONE);
                    mTvDateOne.setVisibility(View.GONE);
                    mIvSemengtingLine.setVisibility(View.GONE);
                    mIvIconTwo.setImageResource(R.drawable.icon_fail);
                    mTvContenttTwo.setText(getString(R.string.payment_result_fail_secondstep));
                    mTvContenttTwo.setTextColor(getResources().getColor(R.color._FF323C));
                    mTvDateTwo.setText(paymentSchdule.get(0).getTime());
                    mTvFailReason.setText(paymentSchdule.get(0).getReason());
                    mTvFailReason.setVisibility(View.VISIBLE);
                    mTvFinish.setText(getString(R.string.payment_again));
                }
                // Success follows the failure branch but uses icon_complete, colour _4886FF and
                // the fu_finish label; the reason row is still shown.
                if ("SUCCESS".equals(data.getList().get(0).getStatus())) {
                    mIvIconOne.setVisibility(View.GONE);
                    mTvContentOne.setVisibility(View.GONE);
                    mTvDateOne.setVisibility(View.GONE);
                    mIvSemengtingLine.setVisibility(View.GONE);
                    mIvIconTwo.setImageResource(R.drawable.icon_complete);
                    mTvContenttTwo.setText(getString(R.string.payment_result_suc_secondstep));
                    mTvContenttTwo.setTextColor(getResources().getColor(R.color._4886FF));
                    mTvDateTwo.setText(paymentSchdule.get(0).getTime());
                    mTvFailReason.setText(paymentSchdule.get(0).getReason());
                    mTvFailReason.setVisibility(View.VISIBLE);
                    mTvFinish.setText(getString(R.string.fu_finish));
                }
            } else if (paymentSchdule.size() > 1) {
                if ("GOING".equals(data.getList().get(1).getStatus()) || "WAIT".equals(data.getList().get(1).getStatus())) {
                    mTvContentOne.setText(getString(R.string.payment_result_suc_firststep));
                    mTvDateOne.setText(paymentSchdule.get(0).getTime());
                    mIvSemengtingLine.setImageResource(R.drawable.line_gray);
                    mIvIconTwo.setImageResource(R.drawable.icon_loading);
                    mTvContenttTwo.setText(getString(R.string.payment_result_wait_secondstep));
                    mTvContenttTwo.setTextColor(getResources().getColor(R.color._999999));
                    mTvDateTwo.setText(paymentSchdule.get(1).getTime());
                    mTvFailReason.setVisibility(View.GONE);
                } else {
                    // A failed second step uses line_blue, the fail text, record 1's reason and
                    // the payment_again label. A status outside the four handled ones leaves the
                    // timeline unchanged.
                    if ("FAILED".equals(data.getList().get(1).getStatus())) {
                        mTvContentOne.setText(getString(R.string.payment_result_suc_firststep));
                        mTvDateOne.setText(paymentSchdule.get(0).getTime());
                        mIvSemengtingLine.setImageResource(R.drawable.line_blue);
                        mIvIconTwo.setImageResource(R.drawable.icon_fail);
                        mTvContenttTwo.setText(getString(R.string.payment_result_fail_secondstep));
                        mTvContenttTwo.setTextColor(getResources().getColor(R.color._FF323C));
                        mTvDateTwo.setText(paymentSchdule.get(1).getTime());
                        mTvFailReason.setText(paymentSchdule.get(1).getReason());
                        mTvFailReason.setVisibility(View.VISIBLE);
                        mTvFinish.setText(getString(R.string.payment_again));

                    } else if ("SUCCESS".equals(data.getList().get(1).getStatus())) {
                        mTvContentOne.setText(getString(R.string.payment_result_suc_firststep));
                        mTvDateOne.setText(paymentSchdule.get(0).getTime());
                        mIvSemengtingLine.setImageResource(R.drawable.line_blue);
                        mIvIconTwo.setImageResource(R.drawable.icon_complete);
                        mTvContenttTwo.setText(getString(R.string.payment_result_suc_secondstep));
                        mTvContenttTwo.setTextColor(getResources().getColor(R.color._4886FF));
                        mTvDateTwo.setText(paymentSchdule.get(1).getTime());
                        mTvFailReason.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In trade mode the back key is consumed without closing. Otherwise the activity finishes
        // itself and still returns false. Keys other than back return false.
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
