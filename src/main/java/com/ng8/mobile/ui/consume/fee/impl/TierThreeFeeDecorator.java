/*
 * Decorator that adds the settlement charge. It takes the amount left after transFee and, when
 * that amount is above 10, computes totalFee from computeMode_SM, cardRate_SM and fixationCost_SM
 * of the wrapped calculator's card info. rebateFee is then set from that net amount, replacing
 * whatever the wrapped calculator left there.
 */
package com.ng8.mobile.ui.consume.fee.impl;

import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.ui.consume.fee.FeeCalculator;
import com.ng8.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

/**
 * 计算结算手续费 传入交易信息 调用计算手续费的方法
 */
public class TierThreeFeeDecorator extends FeeCalculator {

    // 产品手续费
    private final FeeCalculator mProductFee;

    public TierThreeFeeDecorator(FeeCalculator productFee) {
        this.mProductFee = productFee;
    }

    @Override
    public CalcFeeVO calculate() {

        CalcFeeVO calcFeeVO = mProductFee.calculate();

        // Both getters are unboxed here, so the wrapped result must have cardFee and transFee set.
        // The difference is the net amount the settlement rate applies to.
        double transFee = calcFeeVO.getCardFee() - calcFeeVO.getTransFee(); // 第一步算出需要结算的交易金额

        /**
         * 如果交易金额不超过10块钱就不用计算SettleFee
         */
        if (transFee <= 10) {
            // Up to 10 the charge is zero and the payout is the whole net amount.
            calcFeeVO.setTotalFee(0.0);
            calcFeeVO.setRebateFee(transFee);
            return calcFeeVO;
        }

        SwipInfoShowBean productInfo = mProductFee.getBean();

        // 取出来的是 计费方式 有三种 固定费率   固定费用 rate  FIXATION   FIXATIONRATE
        String mMode = productInfo.computeMode_SM;

        // 费率
        double mRate = NumberUtils.toDouble(productInfo.cardRate_SM);
        // 固定金额
        double mFixMoney = NumberUtils.toDouble(productInfo.fixationCost_SM);

        double fee = ceil(transFee, mRate);

        switch (mMode) {
            case "RATE":
                calcFeeVO.setTotalFee(fee);
                break;
            case "FIXATION":
                fee = mFixMoney;
                calcFeeVO.setTotalFee(fee);
                break;
            case "FIXATIONRATE":
                calcFeeVO.setTotalFee(fee + mFixMoney);
                break;
            default:
                calcFeeVO.setTotalFee(0.0);
                break;
        }

        // Example: a net amount of 994.50 under RATE 0.006 gives 5.967, which is ceiled to 5.97,
        // leaving rebateFee 988.53.
        calcFeeVO.setRebateFee(transFee - calcFeeVO.getTotalFee());

        return calcFeeVO;
    }

    @Override
    public SwipInfoShowBean getBean() {
        return mProductFee.getBean();
    }
}
