package com.bramelin.mobile.ui.consume.fee.impl;

import android.support.annotation.NonNull;

import com.bramelin.mobile.ui.consume.fee.CalculateFee;
import com.bramelin.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

/**
 * 优惠券的计算
 */
public class CalcCouponFee extends CalculateFee {

    private final CalculateFee mProductFee;
    private final CouponsBean couponsBean;

    public CalcCouponFee(@NonNull CalculateFee calculateFee, CouponsBean couponsBean) {
        this.mProductFee = calculateFee;
        this.couponsBean = couponsBean;
    }

    @Override
    public CalcFeeVO calculateFee() {
        // The inner result is mutated and returned, not copied.
        CalcFeeVO calcFeeVO = mProductFee.calculateFee();

        // A null coupon still clears the coupon field so that no value from the inner chain
        // remains.
        if (couponsBean == null) {
            calcFeeVO.setCoupon(null);
        } else {
            calcFeeVO.setCoupon(couponsBean.getAmount());
            // The coupon raises the settled amount. For a final amount of 94 and a coupon of 5,
            // the result is 99.
            calcFeeVO.setFinalAmount(calcFeeVO.getFinalAmount() + couponsBean.getAmount());//加上优惠金额
        }

        return calcFeeVO;
    }

    @Override
    public SwipInfoShowBean getBean() {
        return mProductFee.getBean();
    }
}
