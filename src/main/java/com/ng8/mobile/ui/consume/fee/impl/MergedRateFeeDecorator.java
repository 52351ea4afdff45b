package com.bramelin.mobile.ui.consume.fee.impl;

import com.bramelin.mobile.ui.consume.fee.CalculateFee;
import com.bramelin.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

/**
 * 合并计算
 */
public class CalcMergeFee extends CalculateFee {

    private CalculateFee mProductFee;

    public CalcMergeFee(CalculateFee calculateFee) {
        this.mProductFee = calculateFee;
    }

    @Override
    public CalcFeeVO calculateFee() {
        CalcFeeVO calcFeeVO = mProductFee.calculateFee();

        Double transAmount = calcFeeVO.getTransAmount();
        // With a zero or missing amount, only fee is set, and the separate fee fields stay as they
        // are.
        if (transAmount == null || transAmount.doubleValue() == 0.0) {
            calcFeeVO.setFee(0.0);
            return calcFeeVO;
        }

        // Each component is folded into fee and then nulled, so every charge shows up only once,
        // inside the total.
        Double fee = calcFeeVO.getFee() == null ? 0.0 : calcFeeVO.getFee();

        Double planServiceFee = calcFeeVO.getPlanServiceFee();
        if (planServiceFee != null) {
            fee += planServiceFee;
            calcFeeVO.setPlanServiceFee(null);
        }

        Double serviceFee = calcFeeVO.getServiceFee();
        if (serviceFee != null) {
            fee += serviceFee;
            calcFeeVO.setServiceFee(null);
        }

        Double transFee = calcFeeVO.getTransFee();
        if (transFee != null) {
            fee += transFee;
            calcFeeVO.setTransFee(null);
        }

        Double settleFee = calcFeeVO.getSettleFee();
        if (settleFee != null) {
            fee += settleFee;
            calcFeeVO.setSettleFee(null);
        }

        Double vipFee = calcFeeVO.getVipFee(); // VIP
        if (vipFee != null) {
            fee += vipFee;
            calcFeeVO.setVipFee(null);
        }

        calcFeeVO.setFee(fee);
        // The final amount is recomputed from transAmount, which discards earlier adjustments such
        // as a coupon added to finalAmount. For 1000 with fees of 6 + 3 + 2, the result is 989.
        calcFeeVO.setFinalAmount(transAmount - fee);

        return calcFeeVO;
    }

    @Override
    public SwipInfoShowBean getBean() {
        return mProductFee.getBean();
    }
}
