/*
 * Decorator that folds the separate charges into one. After the wrapped calculator runs, it adds
 * any existing serviceFee to cashFee, insuranceFee, transFee, totalFee and pointsFee, and nulls
 * each one it added. The sum is stored as serviceFee, and rebateFee is set to the amount minus
 * that sum. discountFee and payAmount are neither added nor cleared, and the earlier rebateFee is
 * replaced rather than adjusted.
 */
package com.ng8.mobile.ui.consume.fee.impl;

import com.ng8.mobile.ui.consume.fee.FeeCalculator;
import com.ng8.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

/**
 * 合并计算
 */
public class MergedRateFeeDecorator extends FeeCalculator {

    private FeeCalculator mProductFee;

    public MergedRateFeeDecorator(FeeCalculator calculateFee) {
        this.mProductFee = calculateFee;
    }

    @Override
    public CalcFeeVO calculate() {
        CalcFeeVO calcFeeVO = mProductFee.calculate();

        Double transAmount = calcFeeVO.getCardFee();
        // A null or zero amount only sets serviceFee to 0 and leaves the other fees as they are.
        if (transAmount == null || transAmount.doubleValue() == 0.0) {
            calcFeeVO.setServiceFee(0.0);
            return calcFeeVO;
        }

        Double fee = calcFeeVO.getServiceFee() == null ? 0.0 : calcFeeVO.getServiceFee();

        Double planServiceFee = calcFeeVO.getCashFee();
        if (planServiceFee != null) {
            fee += planServiceFee;
            calcFeeVO.setCashFee(null);
        }

        Double serviceFee = calcFeeVO.getInsuranceFee();
        if (serviceFee != null) {
            fee += serviceFee;
            calcFeeVO.setInsuranceFee(null);
        }

        Double transFee = calcFeeVO.getTransFee();
        if (transFee != null) {
            fee += transFee;
            calcFeeVO.setTransFee(null);
        }

        Double settleFee = calcFeeVO.getTotalFee();
        if (settleFee != null) {
            fee += settleFee;
            calcFeeVO.setTotalFee(null);
        }

        Double vipFee = calcFeeVO.getPointsFee(); // VIP
        if (vipFee != null) {
            fee += vipFee;
            calcFeeVO.setPointsFee(null);
        }

        calcFeeVO.setServiceFee(fee);
        // Example: transFee 5.50, totalFee 5.97 and cashFee 2.99 give serviceFee 14.46, and on an
        // amount of 1000 the rebateFee is 985.54.
        calcFeeVO.setRebateFee(transAmount - fee);

        return calcFeeVO;
    }

    @Override
    public SwipInfoShowBean getBean() {
        return mProductFee.getBean();
    }
}
