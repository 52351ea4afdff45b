/*
 * Base calculator using the rate cardRate_YSF. transFee is the amount times that rate rounded up
 * to the cent, or zero for a null or one-cent amount. totalFee is zeroed and rebateFee is the
 * amount minus transFee.
 */
package com.ng8.mobile.ui.consume.fee.impl;

import android.support.annotation.NonNull;

import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.ui.consume.fee.FeeCalculator;
import com.ng8.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

/**
 * 计算云闪付的手续费
 */
public class DebitFeeCalc extends FeeCalculator {

    private SwipInfoShowBean mInfoShowBean;

    /**
     * One CalcFeeVO is created per calculator and returned by every calculate call. Values a
     * decorator wrote into it therefore remain on the next call, except for the fields reset here.
     */
    private CalcFeeVO mCalcFeeVO;
    private Double mAmount = 0.0D;

    public DebitFeeCalc(@NonNull SwipInfoShowBean swipInfoShowBean, Double amount) {
        this.mInfoShowBean = swipInfoShowBean;
        this.mCalcFeeVO = new CalcFeeVO();
        this.mAmount = amount;
    }

    @Override
    public CalcFeeVO calculate() {

        mCalcFeeVO.setCardFee(mAmount);

        // 如果交易金额为空或者是1分 就不要算手续费了
        if (mAmount == null || mAmount == NO_FEE_AMOUNT) {
            mCalcFeeVO.setTransFee(0.0);
        } else {
            // 按费率计算手续费并进位到分
            double cardRate_YSF = NumberUtils.toDouble(mInfoShowBean.cardRate_YSF);
            double ceil = ceil(mAmount, cardRate_YSF);
            mCalcFeeVO.setTransFee(ceil);
        }

        mCalcFeeVO.setTotalFee(0.0);
        mCalcFeeVO.setRebateFee(mAmount - mCalcFeeVO.getTransFee());

        return mCalcFeeVO;
    }

    @Override
    public SwipInfoShowBean getBean() {
        return mInfoShowBean;
    }
}
