package com.ng8.mobile.ui.scavengingpayment.unionpay.bean;

/**
 * The reply of meituanCoupon/checkUsedCoupon (ApiRepository.checkUsedCoupon). No screen reads it
 * yet, so it holds no fields.
 */
public class UsedCouponResult {
}
