/*
 * Computes the base transaction fee for a swipe amount from the bean's card rate, using the
 * inherited ceil helper. It clamps that fee between the bean's upper and lower limit fees and
 * stores the amount left after the fee as the rebate. The decorators wrap this class and read both
 * its result and its bean.
 */
package com.ng8.mobile.ui.consume.fee.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.ui.consume.fee.FeeCalculator;
import com.ng8.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

public class DefaultFeeCalc extends FeeCalculator {
    private final SwipInfoShowBean mSwipInfo;
    private final Double mAmount;

    public DefaultFeeCalc(@NonNull SwipInfoShowBean swipInfoShowBean, Double amount) {
        mSwipInfo = swipInfoShowBean;
        mAmount = amount;
    }

    @Override
    public CalcFeeVO calculate() {
        CalcFeeVO calcFeeVO = new CalcFeeVO();
        calcFeeVO.setCardFee(mAmount);
        // A null amount, or an amount of exactly 0.01, gets a zero fee and returns early, and the
        // rebate is left unset.
        if (mAmount == null || 0.01 == mAmount) {
            calcFeeVO.setTransFee(0.0);
            return calcFeeVO;
        }

        double cardRate = NumberUtils.toDouble(mSwipInfo.cardRate);
        double sum = ceil(mAmount, cardRate);
        double UpperLimit = NumberUtils.toDouble(mSwipInfo.upperLimitFee);
        double LowerLimit = NumberUtils.toDouble(mSwipInfo.lowerLimitFee);

        calcFeeVO.setTransFee(sum);
        // A limit applies only when its string is non-empty, so a blank limit never clamps. The
        // lower bound is checked last, so it wins when the limits cross.
        if (!TextUtils.isEmpty(mSwipInfo.upperLimitFee) && UpperLimit < sum) {
            calcFeeVO.setTransFee(UpperLimit);
        }

        if (!TextUtils.isEmpty(mSwipInfo.lowerLimitFee) && LowerLimit > sum) {
            calcFeeVO.setTransFee(LowerLimit);
        }
        calcFeeVO.setRebateFee(mAmount - calcFeeVO.getTransFee());
        return calcFeeVO;
    }

    @Override
    public SwipInfoShowBean getBean() {
        return mSwipInfo;
    }
}
