/*
 * One insurance policy record: policy number, insure time, order number, amount and status as
 * strings. It also nests the issuing company as an InsuranceCompanyBean, and toString prints that
 * company too.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class InsuranceDetailBean implements Serializable {

    public String plyNo;

    public String insureTime;

    public String orderNo;

    public String insureAmount;

    public String status;

    public InsuranceCompanyBean insureCompany;

    @Override
    public String toString() {
        return "InsuranceDetailBean{"
                + "plyNo='" + plyNo + '\''
                + ", insureTime='" + insureTime + '\''
                + ", orderNo='" + orderNo + '\''
                + ", insureAmount='" + insureAmount + '\''
                + ", status='" + status + '\''
                + ", insureCompany=" + insureCompany
                + '}';
    }
}
