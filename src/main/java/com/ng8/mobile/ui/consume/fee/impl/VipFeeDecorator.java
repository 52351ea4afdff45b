/*
 * Adds a VIP points fee to another calculator's result. The fee is computed with the inherited
 * round helper from the bean's VIPRate, applied to the amount minus the transaction fee, and is
 * then deducted from the rebate.
 */
package com.ng8.mobile.ui.consume.fee.impl;

import android.text.TextUtils;

import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.ui.consume.fee.FeeCalculator;
import com.ng8.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

public class VipFeeDecorator extends FeeCalculator {
    private FeeCalculator mProductFee;

    public VipFeeDecorator(FeeCalculator productFee) {
        mProductFee = productFee;
    }

    @Override
    public CalcFeeVO calculate() {
        CalcFeeVO calcFeeVO = mProductFee.calculate();
        Double transAmount = calcFeeVO.getCardFee(); // 交易金额

        // An amount of 10 or less gets a zero points fee and keeps the wrapped rebate. This check
        // uses the gross amount, unlike the net check in the T0 decorator.
        if (transAmount <= 10) {
            //小于十元不收VIP费用
            calcFeeVO.setPointsFee(0.0);
            return calcFeeVO;
        }

        double VIPRate = NumberUtils.toDouble(getBean().VIPRate);// 费率
        // A blank VIPRate leaves both the points fee and the rebate as the wrapped calculator set
        // them.
        if (!TextUtils.isEmpty(getBean().VIPRate)) {
            calcFeeVO.setPointsFee(round(Double.valueOf(transAmount - calcFeeVO.getTransFee()), VIPRate));
            calcFeeVO.setRebateFee(calcFeeVO.getRebateFee() - calcFeeVO.getPointsFee());
        }

        return calcFeeVO;
    }

    @Override
    public SwipInfoShowBean getBean() {
        return mProductFee.getBean();
    }
}
