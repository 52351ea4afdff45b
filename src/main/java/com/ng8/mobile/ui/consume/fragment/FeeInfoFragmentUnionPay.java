/*
 * Turns each ConsumeStateVO pushed to it as an Observer into one payable fee. It builds a
 * calculator chain from the product type and the state, runs it, hands the CalcFeeVO to an
 * optional UnionPayResultListener and shows the service fee less any discount. That fee is kept in
 * payFee so getFormattedFee can return it later. setSwipInfo must be called first, since update
 * does nothing while swipInfo is null, and showRemainTip relies on the state saved by the last
 * update.
 */
package com.ng8.mobile.ui.consume.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.R;
import com.ng8.mobile.client.bean.request.RemainTipBean;
import com.ng8.mobile.ui.consume.GetIntegralDialog;
import com.ng8.mobile.ui.consume.fee.FeeCalculator;
import com.ng8.mobile.ui.consume.fee.impl.CreditFeeCalc;
import com.ng8.mobile.ui.consume.fee.impl.DebitFeeCalc;
import com.ng8.mobile.ui.consume.fee.impl.DefaultFeeCalc;
import com.ng8.mobile.ui.consume.fee.impl.FollowFeeDecorator;
import com.ng8.mobile.ui.consume.fee.impl.MergedRateFeeDecorator;
import com.ng8.mobile.ui.consume.fee.impl.ServiceFeeDecorator;
import com.ng8.mobile.ui.consume.fee.impl.TierOneFeeDecorator;
import com.ng8.mobile.ui.consume.fee.impl.TierThreeFeeDecorator;
import com.ng8.mobile.ui.consume.fee.impl.TierZeroFeeDecorator;
import com.ng8.mobile.ui.consume.fee.impl.VipFeeDecorator;
import com.ng8.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.mobile.ui.consume.vo.ConsumeStateVO;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.PointsRuleBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.math.BigDecimal;
import java.util.Observable;
import java.util.Observer;

public class FeeInfoFragmentUnionPay extends Fragment implements Observer {
    @BindView(R.id.tv_fee)
    TextView mTvFee;
    @BindView(R.id.tv_fee_label)
    View mTvFeeLabel;
    @BindView(R.id.tv_more_province)
    TextView mMoreProvince;
    @BindView(R.id.tv_sdf_fee_label_benefit)
    TextView mFeeLabel;
    @BindView(R.id.tv_integral_amount)
    TextView mTvIntegralAmount;
    @BindView(R.id.tv_integral_label)
    TextView mTvIntegralLabel;

    @BindString(R.string.money_equals_label)
    String integralLabel;
    @BindString(R.string.money_plus_label)
    String plusLabel;

    private SwipInfoShowBean swipInfo;
    private UnionPayResultListener resultListener;
    private ConsumeStateVO consumeState;
    private GetIntegralDialog integralDialog;
    private PointsRuleBean pointsRule;
    /**
     * The fee last displayed; it is null before the first update and whenever the service fee is
     * null.
     */
    private Double payFee;

    public static FeeInfoFragmentUnionPay newInstance() {
        Bundle args = new Bundle();
        FeeInfoFragmentUnionPay fragment = new FeeInfoFragmentUnionPay();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fee_info_unionpay, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void setSwipInfo(SwipInfoShowBean swipInfo) {
        this.swipInfo = swipInfo;
    }

    @OnClick(R.id.tv_get_integral)
    public void onClick(View v) {
        if (v.getId() == R.id.tv_get_integral) {
            String points; //积分比
            if (pointsRule != null) {
                points = pointsRule.baseRate;
            } else {
                points = "4";
            }
            if (integralDialog == null) {
                integralDialog = new GetIntegralDialog.Builder()
                        .context(getContext())
                        .title(getString(R.string.uinon_pay_title))
                        .points(TextUtils.isEmpty(points) ? "4" : String.valueOf((int) NumberUtils.toDouble(points)))
                        .build();
            }
            if (!integralDialog.isShowing())
                integralDialog.show();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (swipInfo == null)
            return;
        // Arguments of any other type are ignored; the listener sees the result before the fee row
        // is redrawn.
        if (arg instanceof ConsumeStateVO) {
            consumeState = (ConsumeStateVO) arg;
            FeeCalculator calculator = buildFeeCalculator(consumeState);
            CalcFeeVO feeVO = calculator.calculate();
            if (resultListener != null)
                resultListener.onResult(feeVO);
            showFee(feeVO);
        }
    }

    /**
     * Uses debit for PRODUCT_QUICK, credit for PRODUCT_DUTY and default otherwise, then a tier
     * decorator for T0, T1 and DUTY, none for QUICK, and any other type throws. No authorization
     * discount or insurance decorator is added here.
     */
    private FeeCalculator buildFeeCalculator(ConsumeStateVO consumeState) {
        double amount = consumeState.getAmount();
        int productType = consumeState.getProductType();

        FeeCalculator calculator;
        if (productType == ConsumeStateVO.PRODUCT_QUICK) {
            calculator = new DebitFeeCalc(swipInfo, amount);
        } else if (productType == ConsumeStateVO.PRODUCT_DUTY) {
            calculator = new CreditFeeCalc(swipInfo, amount);
        } else {
            calculator = new DefaultFeeCalc(swipInfo, amount);
        }
        switch (productType) {
            case ConsumeStateVO.PRODUCT_T0:
                calculator = new TierZeroFeeDecorator(calculator);
                break;
            case ConsumeStateVO.PRODUCT_T1:
                calculator = new TierOneFeeDecorator(calculator);
                break;
            case ConsumeStateVO.PRODUCT_QUICK:
                break;
            case ConsumeStateVO.PRODUCT_DUTY:
                calculator = new TierThreeFeeDecorator(calculator);
                break;
            default:
                throw new RuntimeException("未知产品类型");
        }
        if (!TextUtils.isEmpty(swipInfo.VIPRate)) {
            calculator = new VipFeeDecorator(calculator);
        }
        FollowBean follow = consumeState.getFollow();
        if (follow != null) { //如果是有跟随人
            calculator = new FollowFeeDecorator(calculator, follow);
        }
        // Added on every path, with no check of transRateIsMerge or a swiped card, and it sits
        // inside the coupon decorator.
        calculator = new MergedRateFeeDecorator(calculator);

        if (consumeState.getCoupon() != null) {
            calculator = new ServiceFeeDecorator(calculator, consumeState);
        }
        return calculator;
    }

    private void showFee(CalcFeeVO feeVO) {
        Double discountFee = feeVO.getDiscountFee();
        // E.g. a service fee of 3.00 with a 1.00 discount gives 2.00; a null discount keeps the
        // service fee as it is, and a null service fee makes payFee null.
        if (discountFee == null || feeVO.getServiceFee() == null) {
            payFee = feeVO.getServiceFee();
        } else {
            payFee = feeVO.getServiceFee() - discountFee;
        }
        if (payFee == null) {
            mTvFee.setVisibility(View.GONE);
            mTvFeeLabel.setVisibility(View.GONE);
            mMoreProvince.setVisibility(View.GONE);
        } else {
            mTvFee.setVisibility(View.VISIBLE);
            mTvFeeLabel.setVisibility(View.VISIBLE);
            // The province note shows only for a fee above zero, so a fee of 0, or a discount that
            // leaves the fee negative, hides it.
            if (payFee > 0)//判断是否免费
                mMoreProvince.setVisibility(View.VISIBLE);
            else
                mMoreProvince.setVisibility(View.GONE);
            // Written as the bare number, without any money pattern.
            mTvFee.setText(NumberUtils.formatNumber(payFee, 16));
        }
    }

    /**
     * The count is shown with plusLabel and turned into yuan at 1000 points per yuan, rounded half
     * up to two places; the yuan label hides when that rounds to 0.
     */
    private void showIntegralAmount(CalcFeeVO feeVO) {
        int integralAmount = calcIntegral(feeVO);
        mTvIntegralAmount.setText(String.format(plusLabel, String.valueOf(integralAmount)));
        double yuan = new BigDecimal(integralAmount / 1000f)
                .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (yuan > 0) {
            mTvIntegralLabel.setVisibility(View.VISIBLE);
            mTvIntegralLabel.setText(String.format(integralLabel, yuan));
        } else
            mTvIntegralLabel.setVisibility(View.GONE);
    }

    /**
     * Base points are floor(card fee × baseRate), and an extra rate applies above benchmark when
     * the buy fields are set. E.g. cumulative 1200 already past benchmark 1000, card fee 100,
     * baseRate 4 and overRate 0.5 give 400 + 200 = 600. With no rule, the fallback is floor(card
     * fee × 5).
     */
    private int calcIntegral(CalcFeeVO feeVO) {
        if (pointsRule != null && !TextUtils.isEmpty(pointsRule.baseRate)) {
            double rawIntegral = Math.floor(feeVO.getCardFee() * NumberUtils.toDouble(pointsRule.baseRate));
            if (!TextUtils.isEmpty(pointsRule.buyStatus) &&
                    !"0".equals(pointsRule.buyStatus) &&
                    !TextUtils.isEmpty(pointsRule.cumulative) &&
                    !TextUtils.isEmpty(pointsRule.benchmark) &&
                    !TextUtils.isEmpty(pointsRule.overRate)) {
                double cumulative = NumberUtils.toDouble(pointsRule.cumulative);
                double benchmark = NumberUtils.toDouble(pointsRule.benchmark);
                double rate = NumberUtils.toDouble(pointsRule.baseRate);
                double overRate = NumberUtils.toDouble(pointsRule.overRate);
                if (cumulative >= benchmark) {
                    rawIntegral += Math.floor(feeVO.getCardFee() * rate * overRate);
                } else if (feeVO.getCardFee() + cumulative > benchmark) {
                    rawIntegral += Math.floor((cumulative + feeVO.getCardFee() - benchmark) * rate * overRate);
                }
            }
            return Double.valueOf(rawIntegral).intValue();
        }
        return Double.valueOf(Math.floor(feeVO.getCardFee() * 5)).intValue();
    }

    /**
     * Gives the fee from the most recent showFee, formatted the same way as the on-screen text.
     */
    public String getFormattedFee() {
        return NumberUtils.formatNumber(payFee, 16);
    }

    public void setResultListener(UnionPayResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setPointsRule(PointsRuleBean pointsRule) {
        this.pointsRule = pointsRule;
    }

    /**
     * Needs an earlier update to have set consumeState; only T0 and T1 show the tip, and other
     * types leave mFeeLabel as it was.
     */
    public void showRemainTip(RemainTipBean remainTipBean) {
        int productType = consumeState.getProductType();
        if (productType == ConsumeStateVO.PRODUCT_T0 || productType == ConsumeStateVO.PRODUCT_T1) {
            mFeeLabel.setVisibility(View.VISIBLE);
            mFeeLabel.setText(Html.fromHtml(getString(R.string.fee_label_benefit, remainTipBean.tip, remainTipBean.remainTime)));
        }
    }

    public void hideFeeLabel() {
        mFeeLabel.setVisibility(View.GONE);
    }

    /**
     * Called with each calculated result just before the fee is displayed.
     */
    public interface UnionPayResultListener {
        void onResult(CalcFeeVO feeVO);
    }
}
