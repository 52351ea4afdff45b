/*
 * One fee tier of a quick-pay rate: the amount range limitLower to limitUpper, with its card fee
 * and D0 settlement fee, all kept as strings.
 */
package com.ng8.okhttp.responseBean;

public class QuickPayListBean extends BaseResponseBean {
    public String limitLower;
    public String limitUpper;
    public String transCardFee;
    public String settleD0Fee;


    @Override
    public String toString() {
        return "QuickPayListBean{" +
                "limitLower='" + limitLower + '\'' +
                ", limitUpper=" + limitUpper +
                ", transCardFee='" + transCardFee + '\'' +
                ", settleD0Fee='" + settleD0Fee + '\'' +
                '}';
    }
}
