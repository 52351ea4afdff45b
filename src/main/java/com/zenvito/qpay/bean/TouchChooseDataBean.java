/*
 * Holds one record for a choose screen: customer name and number, region and county codes, county
 * address, an enabled flag, a nested TouchChooseIndustryBean and posSn. Getters for the name,
 * number, address and posSn replace null with a stored empty string, and getIndustryType creates
 * and keeps an empty bean, so these never return null.
 */
package com.zenvito.qpay.bean;

public class TouchChooseDataBean {

    private String rcustomerName;
    private String rcustomerNo;
    private String regionCode;
    private String countyCode;
    private String countyAddress;
    private boolean enabled;
    private TouchChooseIndustryBean industryType;
    private String posSn;

    public String getRcustomerName() {
        if (rcustomerName == null) {
            rcustomerName = "";
        }
        return rcustomerName;
    }

    public void setRcustomerName(String rcustomerName) {
        this.rcustomerName = rcustomerName;
    }

    public String getRcustomerNo() {
        if (rcustomerNo == null) {
            rcustomerNo = "";
        }
        return rcustomerNo;
    }

    public void setRcustomerNo(String rcustomerNo) {
        this.rcustomerNo = rcustomerNo;
    }

    /**
     * Unlike the string getters around it, this and getCountyCode return null when unset.
     */
    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getCountyAddress() {
        if (countyAddress == null) {
            countyAddress = "";
        }
        return countyAddress;
    }

    public void setCountyAddress(String countyAddress) {
        this.countyAddress = countyAddress;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public TouchChooseIndustryBean getIndustryType() {
        // Because the new bean is stored, a chained call such as
        // getIndustryType().getIndustryName() yields an empty string instead of throwing, and
        // values set on the returned bean stay attached to this record.
        if (industryType == null) {
            industryType = new TouchChooseIndustryBean();
        }
        return industryType;
    }

    public void setIndustryType(TouchChooseIndustryBean industryType) {
        this.industryType = industryType;
    }

    public String getPosSn() {
        if (posSn == null) {
            posSn = "";
        }
        return posSn;
    }

    public void setPosSn(String posSn) {
        this.posSn = posSn;
    }

}
