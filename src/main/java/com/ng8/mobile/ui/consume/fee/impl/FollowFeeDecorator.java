package com.bramelin.mobile.ui.consume.fee.impl;

import android.support.annotation.NonNull;

import com.zenvito.utils.NumberUtils;
import com.bramelin.mobile.ui.consume.fee.CalculateFee;
import com.bramelin.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

/**
 * 代付款的计算
 */
public class CalcFollowFee extends CalculateFee {

    private final CalculateFee mProductFee;
    private final FollowBean followBean;

    public CalcFollowFee(@NonNull CalculateFee calculateFee, FollowBean followBean) {
        this.mProductFee = calculateFee;
        this.followBean = followBean;
    }

    @Override
    public CalcFeeVO calculateFee() {
        CalcFeeVO calcFeeVO = mProductFee.calculateFee();

        Double transAmount = calcFeeVO.getTransAmount();
        // A null amount is treated as 0, so the <= 10 test below skips the service charge.
        transAmount = transAmount == null ? 0.0 : transAmount;
        // The service charge applies only when a follow bean exists and the net amount exceeds 10;
        // otherwise serviceFee is cleared.
        if (followBean == null || (transAmount - calcFeeVO.getTransFee() <= 10)) {
            calcFeeVO.setServiceFee(null);
        } else {
            double serviceCharge = NumberUtils.toDouble(followBean.getServiceCharge());
            calcFeeVO.setServiceFee(serviceCharge);
            calcFeeVO.setFinalAmount(calcFeeVO.getFinalAmount() - serviceCharge);// 到账金额再减去代付款手续费
        }

        return calcFeeVO;
    }

    @Override
    public SwipInfoShowBean getBean() {
        return mProductFee.getBean();
    }
}
