/*
 * One repayment record, kept entirely as strings: amount, date, month, status and serial number.
 * No field is parsed, so amounts and dates need converting before arithmetic or sorting.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class RepayItemBean implements Serializable {
    public String payBackAmount;//实际还款金额
    public String createTime;//还款日期
    public String month;
    public String status;//状态
    public String orderNo;//流水号

    @Override
    public String toString() {
        return "RepayItemBean{" +
                "payBackAmount='" + payBackAmount + '\'' +
                ", createTime='" + createTime + '\'' +
                ", month='" + month + '\'' +
                ", status='" + status + '\'' +
                ", orderNo='" + orderNo + '\'' +
                '}';
    }
}
