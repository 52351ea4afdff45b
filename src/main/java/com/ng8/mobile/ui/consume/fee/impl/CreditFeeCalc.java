/*
 * Base calculator for the rate cardRate_SM. cardFee is always the input amount, transFee is that
 * amount times the rate rounded up to the cent, and rebateFee is what remains after the fee.
 */
package com.ng8.mobile.ui.consume.fee.impl;

import android.support.annotation.NonNull;

import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.ui.consume.fee.FeeCalculator;
import com.ng8.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

/**
 * 计算正常的手续费
 */
public class CreditFeeCalc extends FeeCalculator {

    //银行卡信息
    private final SwipInfoShowBean mSwipInfo;
    private final Double mAmount;

    public CreditFeeCalc(@NonNull SwipInfoShowBean swipInfoShowBean, Double amount) {
        this.mSwipInfo = swipInfoShowBean;
        this.mAmount = amount;
    }

    @Override
    public CalcFeeVO calculate() {
        CalcFeeVO calcFeeVO = new CalcFeeVO();
        // 无论如何交易金额是原价
        calcFeeVO.setCardFee(mAmount);

        // 如果交易金额为空或者是1分 就不要算手续费了
        if (mAmount == null) {
            // For a null amount only transFee is zeroed, and rebateFee stays unset.
            calcFeeVO.setTransFee(0.0);
            return calcFeeVO;
        }

        // An amount of exactly one cent (0.01) is paid out in full with no fee.
        if (NO_FEE_AMOUNT == mAmount) {
            calcFeeVO.setRebateFee(mAmount);// 到账金额就是交易金额
            calcFeeVO.setTransFee(0.0);// 交易手续费
            return calcFeeVO;

        }

        // 按费率计算手续费并进位到分
        double cardRate_SM = NumberUtils.toDouble(mSwipInfo.cardRate_SM);
        // 交易手续费
        calcFeeVO.setTransFee(ceil(mAmount, cardRate_SM));

        // 到账金额 = 交易金额 - 交易手续费
        calcFeeVO.setRebateFee(mAmount - calcFeeVO.getTransFee());

        // Example: an amount of 123.45 at rate 0.006 gives transFee 0.75 and rebateFee 122.70.
        return calcFeeVO;
    }

    @Override
    public SwipInfoShowBean getBean() {
        return mSwipInfo;
    }

}
