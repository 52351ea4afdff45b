/*
 * Response wrapper whose data field nests a RechargeHistoryBean that holds the history rows.
 */
package com.ng8.okhttp.responseBean;

public class RechargeHistoryDataBean extends BaseResponseBean {
    public RechargeHistoryBean data;

    @Override
    public String toString() {
        return "RechargeHistoryDataBean [data=" + data + "]";
    }

}
