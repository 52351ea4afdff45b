package com.bramelin.mobile.ui.consume.fee.impl;

import com.bramelin.mobile.ui.consume.fee.CalculateFee;
import com.bramelin.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

/**
 * Wraps another fee calculator for T1 settlement, which carries no settlement fee.
 */
public class CalcT1SettleFee extends CalculateFee {
    private final CalculateFee mProductFee;

    public CalcT1SettleFee(CalculateFee productFee) {
        mProductFee = productFee;
    }

    @Override
    public CalcFeeVO calculateFee() {
        CalcFeeVO calcFeeVO = mProductFee.calculateFee();
        double trans_amount = calcFeeVO.getTransAmount();// 交易金额

        // This sets the same amount that was just read, so it leaves the value unchanged.
        calcFeeVO.setTransAmount(trans_amount);

        //T1直接将费用设为0
        calcFeeVO.setSettleFee(0.0);
        // The final amount is recomputed here, overwriting whatever the wrapped calculator set.
        calcFeeVO.setFinalAmount(calcFeeVO.getTransAmount() - calcFeeVO.getTransFee());
        return calcFeeVO;
    }


    @Override
    public SwipInfoShowBean getBean() {
        return mProductFee.getBean();
    }
}
