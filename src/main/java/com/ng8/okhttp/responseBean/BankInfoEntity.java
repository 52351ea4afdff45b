/*
 * Serializable holder of a business type, a data string and a success string; it does not extend
 * BaseResponseBean, so its success field stands alone.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class BankInfoEntity implements Serializable {
    private String businessType;
    private String busData;
    private String success;

    public String getBusinessType() {
        return businessType;
    }

    /**
     * The parameter is named busiType, but it sets businessType.
     */
    public void setBusinessType(String busiType) {
        this.businessType = busiType;
    }

    public String getBusData() {
        return busData;
    }

    public void setBusData(String busData) {
        this.busData = busData;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
