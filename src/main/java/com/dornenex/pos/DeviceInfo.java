/*
 * Plain holder with a getter and a setter for each field and no checks; each field stays null
 * until its setter runs.
 */
package com.dornenex.pos;

/**
 * What the reader tells of itself: model type, KSN and terminal serial number.
 */
public class DeviceInfo {
    private String deviceType;
    private String ksn;
    private String serialNo;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
