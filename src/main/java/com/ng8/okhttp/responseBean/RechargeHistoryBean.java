/*
 * Page of recharge history: the rows list of RechargehistoryItemBean entries, printed by toString.
 */
package com.ng8.okhttp.responseBean;

import java.util.List;

public class RechargeHistoryBean extends BaseResponseBean {
    public List<RechargehistoryItemBean> rows;

    @Override
    public String toString() {
        return "RechargeHistoryBean [rows=" + rows + "]";
    }

}
