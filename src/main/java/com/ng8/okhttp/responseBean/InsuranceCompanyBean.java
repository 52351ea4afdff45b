/*
 * Contact and document details for an insurance company: name, code, official site, claim phone
 * and two provision URLs, all held as public strings. It is Serializable, and toString prints all
 * six fields.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class InsuranceCompanyBean implements Serializable {
    public String insuranceCompanyName;

    public String insuranceCompanyCode;

    public String officialSite;

    public String claimServicePhone;

    public String insuranceCompanyProvisionUrl;

    public String insuranceReplenishProvisionUrl;

    @Override
    public String toString() {
        return "InsuranceCompanyBean{"
                + "insuranceCompanyName='" + insuranceCompanyName + '\''
                + ", insuranceCompanyCode='" + insuranceCompanyCode + '\''
                + ", officialSite='" + officialSite + '\''
                + ", claimServicePhone='" + claimServicePhone + '\''
                + ", insuranceCompanyProvisionUrl='" + insuranceCompanyProvisionUrl + '\''
                + ", insuranceReplenishProvisionUrl='" + insuranceReplenishProvisionUrl + '\''
                + '}';
    }
}
