/*
 * Adds a T0 fee on the net amount left after the wrapped transaction fee. The bean's computeMode
 * selects one of four outcomes: a capped rate, a fixed cost, a fixed cost plus rate, or zero for
 * any other mode. The rebate becomes the net amount minus this total fee.
 */
package com.ng8.mobile.ui.consume.fee.impl;

import android.text.TextUtils;

import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.ui.consume.fee.FeeCalculator;
import com.ng8.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

public class TierZeroFeeDecorator extends FeeCalculator {
    private final FeeCalculator mProductFee;

    public TierZeroFeeDecorator(FeeCalculator productFee) {
        mProductFee = productFee;
    }

    @Override
    public CalcFeeVO calculate() {
        CalcFeeVO calcFeeVO = mProductFee.calculate();
        double trans_fee = calcFeeVO.getTransFee();// 产品费率
        double trans_amount = calcFeeVO.getCardFee();// 交易金额
        double transAmount = trans_amount - trans_fee; // 交易后金额
        // A net amount of 10 or less pays no T0 fee. For example, an amount of 10.5 with a fee of
        // 0.6 leaves 9.9, which becomes the rebate.
        if (transAmount <= 10) {
            //小于十元直接变成原来的金额
            calcFeeVO.setTotalFee(0.0);
            calcFeeVO.setRebateFee(transAmount);
            return calcFeeVO;
        }

        SwipInfoShowBean bean = mProductFee.getBean();
        String computeMode = bean.computeMode;
        double rate = NumberUtils.toDouble(bean.rate);
        double UpperLimitCost = NumberUtils.toDouble(bean.upperLimitCost);// 上限
        double LowerLimitCost = NumberUtils.toDouble(bean.lowerLimitCost);// 下限
        double FixationCost = NumberUtils.toDouble(bean.fixationCost);
        // The rate is applied to the net amount, not the original transaction amount; ceil is
        // inherited from FeeCalculator.
        double sum = ceil(transAmount, rate);
        // computeMode must not be null, because switching on a null String throws
        // NullPointerException.
        switch (computeMode) {
            case "RATE":
                calcFeeVO.setTotalFee(sum);
                if (!TextUtils.isEmpty(bean.upperLimitCost) && sum > UpperLimitCost) {
                    calcFeeVO.setTotalFee(UpperLimitCost);
                }

                if (!TextUtils.isEmpty(bean.lowerLimitCost) && sum < LowerLimitCost) {
                    calcFeeVO.setTotalFee(LowerLimitCost);
                }

                break;
            case "FIXATION":
                calcFeeVO.setTotalFee(FixationCost);
                break;
            case "FIXATIONRATE":
                calcFeeVO.setTotalFee(FixationCost + sum);
                // In this mode the limits are compared against the rate part alone, while the
                // total they replace also includes the fixed cost.
                if (!TextUtils.isEmpty(bean.upperLimitCost) && sum > UpperLimitCost) {
                    calcFeeVO.setTotalFee(UpperLimitCost);
                }

                if (!TextUtils.isEmpty(bean.lowerLimitCost) && sum < LowerLimitCost) {
                    calcFeeVO.setTotalFee(LowerLimitCost);
                }

                break;

            default:
                calcFeeVO.setTotalFee(0.0);
                break;
        }
        // Every mode reaches this line, so the rebate always reflects the chosen total fee.
        calcFeeVO.setRebateFee(transAmount - calcFeeVO.getTotalFee());
        return calcFeeVO;
    }


    @Override
    public SwipInfoShowBean getBean() {
        return mProductFee.getBean();
    }
}
