/*
 * Decorator that adds the follow service charge. When a FollowBean is given and the amount left
 * after transFee is above 10, the bean's service charge becomes insuranceFee and is deducted from
 * rebateFee. Otherwise insuranceFee is cleared to null.
 */
package com.ng8.mobile.ui.consume.fee.impl;

import android.support.annotation.NonNull;

import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.ui.consume.fee.FeeCalculator;
import com.ng8.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

/**
 * 代付款的计算
 */
public class FollowFeeDecorator extends FeeCalculator {

    private final FeeCalculator mProductFee;
    private final FollowBean followBean;

    public FollowFeeDecorator(@NonNull FeeCalculator calculateFee, FollowBean followBean) {
        this.mProductFee = calculateFee;
        this.followBean = followBean;
    }

    @Override
    public CalcFeeVO calculate() {
        CalcFeeVO calcFeeVO = mProductFee.calculate();

        Double transAmount = calcFeeVO.getCardFee();
        // A missing amount is treated as zero instead of being compared as null.
        transAmount = transAmount == null ? 0.0 : transAmount;
        // Example: an amount of 10.05 with transFee 0.05 leaves exactly 10, so no charge is
        // applied.
        if (followBean == null || (transAmount - calcFeeVO.getTransFee() <= 10)) {
            calcFeeVO.setInsuranceFee(null);
        } else {
            double serviceCharge = NumberUtils.toDouble(followBean.getServiceCharge());
            calcFeeVO.setInsuranceFee(serviceCharge);
            calcFeeVO.setRebateFee(calcFeeVO.getRebateFee() - serviceCharge);// 到账金额再减去代付款手续费
        }

        return calcFeeVO;
    }

    @Override
    public SwipInfoShowBean getBean() {
        return mProductFee.getBean();
    }
}
