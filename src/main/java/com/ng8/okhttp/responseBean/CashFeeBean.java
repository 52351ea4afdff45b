/*
 * Adds one fee string to the shared response fields; toString prints only that fee.
 */
package com.ng8.okhttp.responseBean;

public class CashFeeBean extends BaseResponseBean {
    public String productFee;

    @Override
    public String toString() {
        return "CashFeeBean{" +
                "productFee='" + productFee + '\'' +
                '}';
    }
}
