/*
 * Shows the cash-back rebate available for the current payment amount, with a switch to apply it.
 * setRebateRule and setCashAvailable supply the rule and the balance, and update stores the latest
 * ConsumeStateVO. onAmountChanged computes the rebate with calculateRebate, enables or disables
 * the switch and reports through SelectListener. Turning the switch on shows the saved payout
 * account, or opens a dialog to enter one whose result goes to AccountListener; closing that
 * dialog turns the switch back off.
 */
package com.ng8.mobile.ui.consume.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.consume.vo.ConsumeStateVO;
import com.ng8.mobile.widget.RebateEnterAccountDialog;
import com.ng8.mobile.widget.RebateExplainDialog;
import com.ng8.okhttp.responseBean.CashAvailableBean;
import com.ng8.okhttp.responseBean.RebateRuleBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.math.BigDecimal;
import java.util.Observable;
import java.util.Observer;

/**
 * update only stores the state, so the owner must call onAmountChanged to recompute the rebate.
 */
public class RebateFragment extends Fragment implements Observer {

    /**
     * Shown as the rebate whenever none applies, and returned by calculateRebate to mean zero.
     */
    private static final String defaultAmount = "0.00";

    @BindView(R.id.btn_rebate_choose)
    SwitchCompat mRebateChoose;
    @BindView(R.id.tv_rebate_detail)
    TextView mRebateDetail;
    @BindView(R.id.tv_settle_account)
    TextView mSettleAccount;

    private ConsumeStateVO consumeState;

    /**
     * Last computed rebate string; it is null until onAmountChanged first runs with a usable
     * state.
     */
    private String rebateAmount;
    private RebateRuleBean rebateRule;
    private SwipInfoShowBean swipInfo;
    private CashAvailableBean cashAvailable;

    /**
     * Both dialogs are built on first use and then reused.
     */
    private RebateEnterAccountDialog enterAccountDialog;
    private RebateExplainDialog explainDialog;
    private AccountListener accountListener;
    private SelectListener selectListener;

    public RebateFragment() {

    }

    public static RebateFragment newInstance() {

        Bundle args = new Bundle();

        RebateFragment fragment = new RebateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reabte_choose, container, false);
        ButterKnife.bind(this, view);
        // Every change of the switch, whether by the user or by setChecked calls in this class,
        // runs refreshAccountView.
        mRebateChoose.setOnCheckedChangeListener((buttonView, isChecked) -> onRebateCheckedChanged(buttonView, isChecked));
        return view;
    }

    private void onRebateCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        refreshAccountView();
    }

    @OnClick(R.id.tv_rebate_detail)
    public void onClick(View view) {
        if (view.getId() == R.id.tv_rebate_detail){
            // The dialog is built once with the rule held at the first tap; a rule set later does
            // not reach it.
            if (explainDialog == null) {
                explainDialog = new RebateExplainDialog.Builder()
                        .with(getContext())
                        .content(rebateRule)
                        .build();
            }
            if (!explainDialog.isShowing()) {
                explainDialog.show();
            }
        }
    }

    private void refreshAccountView() {
        // Does nothing until setCashAvailable has run, and nothing while the rebate is zero, so
        // SelectListener is not told in those cases.
        if (cashAvailable == null) {return;}
        if (NumberUtils.toDouble(rebateAmount) == 0) {return;}
        mSettleAccount.setVisibility(mRebateChoose.isChecked()
                                             && !TextUtils.isEmpty(cashAvailable.zfbAccount) ?
                View.VISIBLE : View.GONE);
        // With the switch on, a known account is displayed; without one, the user is asked to
        // enter it.
        if (mRebateChoose.isChecked()) {
            if (!TextUtils.isEmpty(cashAvailable.zfbAccount)) {
                showSettleAccount(cashAvailable.zfbAccount);
            } else {
                showEnterAccountDialog();
            }
        }

        // Reports both turning on and turning off, together with the current rebate string.
        if (selectListener != null) {
            selectListener.onSelectChanged(mRebateChoose.isChecked(), rebateAmount);
        }
    }

    private void showEnterAccountDialog() {
        if (enterAccountDialog == null) {
            enterAccountDialog = new RebateEnterAccountDialog.Builder()
                    .with(getContext())
                    .setCallBack(new RebateEnterAccountDialog.EnterAccountCallBack() {
                        @Override
                        public void onEnterFinish(String account, String captchaId, String captcha) {
                            if (accountListener != null) {
                                accountListener.onAccountEntered(account, captchaId, captcha);
                            }
                        }

                        @Override
                        public void onDialogClosed() {
                            // Unchecking fires the switch listener, which hides the account line
                            // and reports false to SelectListener.
                            mRebateChoose.setChecked(false);
                        }
                    })
                    .build();
        }
        if (!enterAccountDialog.isShowing()) {
            enterAccountDialog.show();
        }
    }

    private void showSettleAccount(String account) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        String settleAccount = getString(R.string.rebate_settle_account, account);
        stringBuilder.append(settleAccount);
        // Colours and resizes the characters from offset 12 to the end to 14dip. The formatted
        // text must be at least 12 characters long, or setSpan throws.
        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._4886FF)),
                              12, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //noinspection PointlessArithmeticExpression
        stringBuilder.setSpan(new AbsoluteSizeSpan(1 * 14, true),
                              12, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSettleAccount.setMovementMethod(LinkMovementMethod.getInstance());
        mSettleAccount.setText(stringBuilder);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof ConsumeStateVO) {
            // Only stores the state, which onAmountChanged and calculateRebate read later.
            consumeState = (ConsumeStateVO) arg;
        }
    }

    public void setRebateRule(RebateRuleBean rebateRule) {
        this.rebateRule = rebateRule;
    }

    public void setAccountListener(AccountListener accountListener) {
        this.accountListener = accountListener;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Needs bound views and a non-null bean. It shows the available balance with a zero rebate
     * until an amount arrives.
     */
    public void setCashAvailable(CashAvailableBean cashAvailable) {
        this.cashAvailable = cashAvailable;
        mRebateDetail.setText(getString(R.string.rebate_detail_content,
                                        NumberUtils.formatNumberString(cashAvailable.cashBackAvailable, 16),
                                        defaultAmount));
        if (!TextUtils.isEmpty(cashAvailable.zfbAccount)){
            // The account line appears only while the switch is on, but its text is prepared
            // either way.
            mSettleAccount.setVisibility(mRebateChoose.isChecked() ?  View.VISIBLE : View.GONE);
            showSettleAccount(cashAvailable.zfbAccount);
        } else {
            mSettleAccount.setVisibility(View.GONE);
        }
    }

    public void onAmountChanged(Double amount) {
        // The negated test also catches NaN. Without a usable state, rebateAmount keeps its
        // previous value and only the text is reset.
        if (consumeState == null || !(consumeState.getAmount() >= 0)) {
            mRebateDetail.setText(getString(R.string.rebate_detail_content,
                                            cashAvailable != null ?
                                                    NumberUtils.formatNumberString(cashAvailable.cashBackAvailable, 16) :
                                                    defaultAmount,
                                            defaultAmount));
            return;
        }

        rebateAmount = calculateRebate(amount);
        // Unchecking here fires refreshAccountView, which returns early for a zero rebate, so the
        // listener call below is the one that reports it.
        if (NumberUtils.toDouble(rebateAmount) == 0) {
            mRebateChoose.setChecked(false);
            mRebateChoose.setClickable(false);
            mSettleAccount.setVisibility(View.GONE);
        } else {
            mRebateChoose.setClickable(true);
        }
        if (selectListener != null) {
            selectListener.onSelectChanged(mRebateChoose.isChecked(), rebateAmount);
        }
        mRebateDetail.setText(getString(R.string.rebate_detail_content,
                                        cashAvailable != null ?
                                                NumberUtils.formatNumberString(cashAvailable.cashBackAvailable, 16) :
                                                defaultAmount,
                                        rebateAmount));
    }

    /**
     * Returns defaultAmount when the rule or balance is missing, the balance is zero, a rule field
     * is empty, or the state's amount is below fullReduction. Otherwise it returns the smaller of
     * the rate-based rebate and the usable balance.
     */
    private String calculateRebate(Double amount) {
        if (rebateRule == null
                    || cashAvailable == null
                    || NumberUtils.toDouble(cashAvailable.cashBackAvailable) == 0
                    || TextUtils.isEmpty(rebateRule.fullReduction)
                    || TextUtils.isEmpty(rebateRule.multiple)
                    || TextUtils.isEmpty(rebateRule.rate)
                    || consumeState.getAmount() < NumberUtils.toDouble(rebateRule.fullReduction))
        {
            return defaultAmount;
        }
        // both values are rounded down to a multiple of the rule's step; the smaller one is used
        BigDecimal rate = BigDecimal.valueOf(amount)
                .multiply(BigDecimal.valueOf(NumberUtils.toDouble(rebateRule.rate)))
                .divide(BigDecimal.valueOf(100));
        // multiple is the step that both values are rounded down to. A multiple of zero makes
        // remainder throw ArithmeticException.
        BigDecimal multiplyNumber = BigDecimal.valueOf(NumberUtils.toDouble(rebateRule.multiple));
        // For example, amount 1000 at rate 0.5 gives 5; with multiple 2, 5 minus a remainder of 1
        // gives 4. A balance of 3 rounds down to 2, so 2 is returned.
        double rebate = rate.subtract(rate.remainder(multiplyNumber)).doubleValue();
        BigDecimal usable = BigDecimal.valueOf(NumberUtils.toDouble(cashAvailable.cashBackAvailable));
        double usableRebate = usable.subtract(usable.remainder(multiplyNumber)).doubleValue();

        return String.valueOf(NumberUtils.formatNumber(Math.min(rebate, usableRebate), 16));
    }

    /**
     * Fires the switch listener when the state actually changes.
     */
    public void setRebateChecked(boolean isChecked) {
        mRebateChoose.setChecked(isChecked);
    }

    /**
     * Safe to call before the dialog exists; it only dismisses a dialog that is showing.
     */
    public void dismissEnterAccountDialog() {
        if (enterAccountDialog != null && enterAccountDialog.isShowing()) {
            enterAccountDialog.dismiss();
        }
    }

    public interface SelectListener {
        /**
         * Receives the switch state and the current rebate string, which is defaultAmount when no
         * rebate applies.
         */
        void onSelectChanged(boolean isRebateChecked, String rebateAmount);
    }

    public interface AccountListener {
        /**
         * Receives the account and captcha values entered in the dialog.
         */
        void onAccountEntered(String account, String captchaId, String captcha);
    }
}
