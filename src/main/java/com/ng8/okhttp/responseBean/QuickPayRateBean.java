/*
 * Response describing a quick-pay rate: its name, type, amount limits, card fee, D0 settlement fee
 * and D0 type, and an optional coupon fee. It also holds subsectionFeeList, a list of
 * QuickPayListBean tiers, which toString prints through each tier's own toString.
 */
package com.ng8.okhttp.responseBean;

import java.util.ArrayList;

public class QuickPayRateBean extends BaseResponseBean {
    public String couponFee;
    /**
     * The only primitive field, so it defaults to false when never set.
     */
    public boolean useCouponFlag;
    public ArrayList<QuickPayListBean> subsectionFeeList;
    public String limitLower;
    public String limitUpper;
    public String name;
    public String settleD0Type;
    public String transCardFee;
    public String type;
    public String settleD0Fee;

    @Override
    public String toString() {
        return "QuickPayRateBean{" +
                "couponFee='" + couponFee + '\'' +
                ", useCouponFlag=" + useCouponFlag +
                ", subsectionFeeList=" + subsectionFeeList +
                ", limitLower='" + limitLower + '\'' +
                ", limitUpper='" + limitUpper + '\'' +
                ", name='" + name + '\'' +
                ", settleD0Type='" + settleD0Type + '\'' +
                ", transCardFee='" + transCardFee + '\'' +
                ", type='" + type + '\'' +
                ", settleD0Fee='" + settleD0Fee + '\'' +
                '}';
    }
}
