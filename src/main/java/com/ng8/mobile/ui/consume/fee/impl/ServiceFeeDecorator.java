/*
 * Decorator for a coupon. The coupon is read from ConsumeStateVO once, in the constructor. Each
 * calculate sets discountFee to the coupon amount and adds that amount to rebateFee; with no
 * coupon, discountFee is set to null.
 */
package com.ng8.mobile.ui.consume.fee.impl;

import android.support.annotation.NonNull;

import com.ng8.mobile.ui.consume.fee.FeeCalculator;
import com.ng8.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.mobile.ui.consume.vo.ConsumeStateVO;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

/**
 * 优惠券的计算
 */
public class ServiceFeeDecorator extends FeeCalculator {

    private final FeeCalculator mProductFee;
    private final CouponsBean couponsBean;

    public ServiceFeeDecorator(@NonNull FeeCalculator calculateFee, ConsumeStateVO consumeState) {
        this.mProductFee = calculateFee;
        // A coupon chosen after construction is not seen, so a new decorator is needed to pick it
        // up.
        this.couponsBean = consumeState.getCoupon();
    }

    @Override
    public CalcFeeVO calculate() {
        CalcFeeVO calcFeeVO = mProductFee.calculate();

        if (couponsBean == null) {
            calcFeeVO.setDiscountFee(null);
        } else {
            calcFeeVO.setDiscountFee(couponsBean.getAmount());
            calcFeeVO.setRebateFee(calcFeeVO.getRebateFee() + couponsBean.getAmount());//加上优惠金额
        }

        return calcFeeVO;
    }

    @Override
    public SwipInfoShowBean getBean() {
        return mProductFee.getBean();
    }
}
