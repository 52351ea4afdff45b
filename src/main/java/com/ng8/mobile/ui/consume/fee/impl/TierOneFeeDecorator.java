/*
 * Applies the T1 settlement on top of another calculator. It keeps the wrapped amount and
 * transaction fee, sets the total fee to zero and recomputes the rebate.
 */
package com.ng8.mobile.ui.consume.fee.impl;

import com.ng8.mobile.ui.consume.fee.FeeCalculator;
import com.ng8.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

public class TierOneFeeDecorator extends FeeCalculator {
    private final FeeCalculator mProductFee;

    public TierOneFeeDecorator(FeeCalculator productFee) {
        mProductFee = productFee;
    }

    @Override
    public CalcFeeVO calculate() {
        CalcFeeVO calcFeeVO = mProductFee.calculate();
        double trans_amount = calcFeeVO.getCardFee();// 交易金额

        calcFeeVO.setCardFee(trans_amount);

        //T1直接将费用设为0
        calcFeeVO.setTotalFee(0.0);
        // The rebate is recomputed here because the wrapped calculator can return without setting
        // it, as DefaultFeeCalc does on its early return.
        calcFeeVO.setRebateFee(calcFeeVO.getCardFee() - calcFeeVO.getTransFee());
        return calcFeeVO;
    }


    @Override
    public SwipInfoShowBean getBean() {
        return mProductFee.getBean();
    }
}
