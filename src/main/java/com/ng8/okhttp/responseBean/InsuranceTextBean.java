/*
 * One payout rule over an amount range. mode picks between a fixed payout and a share of the trade
 * amount, and value holds that amount or share.
 */
package com.ng8.okhttp.responseBean;

/**
 * 赔付文本信息
 */

public class InsuranceTextBean extends BaseResponseBean {
    public double lower;

    public double upper;

    public String mode;//计算方式  0：直接赔付金额  1：交易金额比例

    public double value;//值  根据使用mode来决定

    @Override
    public String toString() {
        // The doubles are quoted in the output like strings, for example lower='0.0'.
        return "InsuranceTextBean{"
                + "lower='" + lower + '\''
                + ", upper='" + upper + '\''
                + ", mode='" + mode + '\''
                + ", value='" + value + '\''
                + '}';
    }
}
