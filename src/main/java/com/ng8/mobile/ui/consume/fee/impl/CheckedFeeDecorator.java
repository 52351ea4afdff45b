package com.ng8.mobile.ui.consume.fee.impl;

import android.support.annotation.NonNull;

import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.ui.consume.fee.FeeCalculator;
import com.ng8.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.okhttp.responseBean.InsuranceBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

/**
 * 保险费用: the insurance the payer ticked costs its fee, shown on its own row and taken from the
 * amount that reaches the merchant.
 */
public class CheckedFeeDecorator extends FeeCalculator {

    private final FeeCalculator mProductFee;
    private final InsuranceBean insurance;

    public CheckedFeeDecorator(@NonNull FeeCalculator calculateFee, InsuranceBean insurance) {
        this.mProductFee = calculateFee;
        this.insurance = insurance;
    }

    @Override
    public CalcFeeVO calculate() {
        CalcFeeVO calcFeeVO = mProductFee.calculate();
        // The insurance fee, parsed from text, goes on its own row.
        double cost = NumberUtils.toDouble(insurance.getInsuranceFee());
        calcFeeVO.setFollowFee(cost);
        // Taken from the arrival amount the inner calculator set. For 100 with a 0.60 fee and 2.00
        // insurance, 99.40 becomes 97.40.
        calcFeeVO.setRebateFee(calcFeeVO.getRebateFee() - cost);
        return calcFeeVO;
    }

    @Override
    public SwipInfoShowBean getBean() {
        return mProductFee.getBean();
    }
}
