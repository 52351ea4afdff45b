/*
 * Extended insurance company details. It adds an option name, a company type, a title and three
 * provision objects to the basic contact fields. It is Serializable, and toString prints every
 * field, including the nested provision objects.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class InsuranceCompanyInfo implements Serializable {

    public String insuranceCompanyName;

    public String insuranceCompanyCode;

    public String insurancesOptionName;

    public String officialSite;

    public String claimServicePhone;

    public String insuranceCompanyProvisionUrl;

    public String insuranceReplenishProvisionUrl;

    public String companyType;//保险公司类型
    public String insurancesTitle;//标题

    /**
     * toString prints each provision through CompanyProvisionBean's own toString, so its output
     * depends on that class.
     */
    public CompanyProvisionBean companyProvision;

    public CompanyProvisionBean introduceProvision;

    public CompanyProvisionBean replenishProvision;

    @Override
    public String toString() {
        return "InsuranceCompanyInfo{"
                + "insuranceCompanyName='" + insuranceCompanyName + '\''
                + ", insuranceCompanyCode='" + insuranceCompanyCode + '\''
                + ", insurancesOptionName='" + insurancesOptionName + '\''
                + ", officialSite='" + officialSite + '\''
                + ", claimServicePhone='" + claimServicePhone + '\''
                + ", insuranceCompanyProvisionUrl='" + insuranceCompanyProvisionUrl + '\''
                + ", insuranceReplenishProvisionUrl='" + insuranceReplenishProvisionUrl + '\''
                + ", companyType='" + companyType + '\''
                + ", insurancesTitle='" + insurancesTitle + '\''
                + ", companyProvision=" + companyProvision
                + ", introduceProvision=" + introduceProvision
                + ", replenishProvision=" + replenishProvision
                + '}';
    }
}
