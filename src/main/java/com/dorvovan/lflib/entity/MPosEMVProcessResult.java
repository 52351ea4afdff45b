/*
 * Carries the EMV result fields track 2, expiry and PAN serial as strings. Each one starts as an
 * empty string rather than null, so a field that was never set reads as empty.
 */
package com.dorvovan.lflib.entity;

/**
 * @brief EMV处理成功返回结果
 */
public class MPosEMVProcessResult {
    private String track2 = "";
    private String expireData = "";
    private String panSerial = "";

    public String getTrack2() {
        return track2;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public String getExpireData() {
        return expireData;
    }

    public void setExpireData(String expireData) {
        this.expireData = expireData;
    }

    public String getPanSerial() {
        return panSerial;
    }

    public void setPanSerial(String panSerial) {
        this.panSerial = panSerial;
    }
}
