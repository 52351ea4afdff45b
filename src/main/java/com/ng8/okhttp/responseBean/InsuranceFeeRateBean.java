/*
 * One premium-rate band: a left and a right bound with inclusion flags, and a rate stored as a
 * decimal string. All values are public strings, so callers must parse them before comparing or
 * computing.
 */
package com.ng8.okhttp.responseBean;

/**
 * 说明:保险费率区间实体
 */

public class InsuranceFeeRateBean extends BaseResponseBean {
    public String left;//区间左值

    public String right;//区间右值

    public String includeLeft;//是否包含左边界 '0'-不包括,1-包括,2-全部都包括

    public String includeRight;//是否包含右边界 '0'-不包括,1-包括,2-全部都包括


    /**
     * Per the note, a rate of "0.02" means 2%; for example, 100 at that rate gives a fee of 2.
     */
    public String rate;//保险费率 '费率:0.02,表示2%'

    @Override
    public String toString() {
        return "InsuranceFeeRateBean{"
                + "left='" + left + '\''
                + ", right='" + right + '\''
                + ", includeLeft='" + includeLeft + '\''
                + ", includeRight='" + includeRight + '\''
                + ", rate='" + rate + '\''
                + '}';
    }
}
