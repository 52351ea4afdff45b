package com.bramelin.mobile.ui.consume.fee.impl;

import android.text.TextUtils;

import com.zenvito.utils.NumberUtils;
import com.bramelin.mobile.ui.consume.fee.CalculateFee;
import com.bramelin.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

/**
 * Wraps another calculator and subtracts a VIP fee from its final amount.
 */
public class CalcVIPFee extends CalculateFee {
    private CalculateFee mProductFee;

    public CalcVIPFee(CalculateFee productFee) {
        mProductFee = productFee;
    }

    @Override
    public CalcFeeVO calculateFee() {
        CalcFeeVO calcFeeVO = mProductFee.calculateFee();
        Double transAmount = calcFeeVO.getTransAmount(); // 交易金额

        // The 10 threshold here tests the gross amount, unlike T0, which tests the amount after
        // the product fee.
        if (transAmount <= 10) {
            //小于十元不收VIP费用
            calcFeeVO.setVipFee(0.0);
            return calcFeeVO;
        }

        double VIPRate = NumberUtils.toDouble(getBean().VIPRate);// 费率
        if (!TextUtils.isEmpty(getBean().VIPRate)) {
            // The VIP fee uses round, not ceil, on the amount minus the transaction fee. For
            // example, 1000 minus 6 at rate 0.001 gives 0.994 before rounding.
            calcFeeVO.setVipFee(round(Double.valueOf(transAmount - calcFeeVO.getTransFee()), VIPRate));
            calcFeeVO.setFinalAmount(calcFeeVO.getFinalAmount() - calcFeeVO.getVipFee());
        }

        return calcFeeVO;
    }

    @Override
    public SwipInfoShowBean getBean() {
        return mProductFee.getBean();
    }
}
