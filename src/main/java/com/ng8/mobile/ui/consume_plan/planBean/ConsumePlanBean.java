/*
 * Summarises one consumption plan: the owning customer, the plan number and name, and the bank
 * card with its bank code and bank name, plus a status. All are public Strings with no validation,
 * and the class is Serializable so it can be passed whole.
 */
package com.ng8.mobile.ui.consume_plan.planBean;

import java.io.Serializable;

public class ConsumePlanBean implements Serializable {
    public String customerNo;
    public String consumePlanNo;
    public String consumePlanName;
    public String bankCardNo;
    public String bankCode;
    /**
     * 银行名称
     */
    public String bankName;
    /**
     * The status is raw text, and this class checks no allowed values.
     */
    public String status;

    @Override
    public String toString() {
        return "ConsumePlanBean{" +
                "customerNo='" + customerNo + '\'' +
                ", consumePlanNo='" + consumePlanNo + '\'' +
                ", consumePlanName='" + consumePlanName + '\'' +
                ", bankCardNo='" + bankCardNo + '\'' +
                ", bankCode='" + bankCode + '\'' +
                ", bankName='" + bankName + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
