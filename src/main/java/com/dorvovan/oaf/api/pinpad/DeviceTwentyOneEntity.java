package com.dorvovan.oaf.api.pinpad;

/**
 * What the reader tells for field 21: model, type, app version, serial number, its encrypted number, KSN and the data for field 59.
 */
public class DeviceTwentyOneEntity {
    /**
     * Every field is a string left null until set; nothing here formats or checks them.
     */
    private String deviceModel;
    private String deviceType;
    private String appVersion;
    private String deviceSerialNum;
    /**
     * The encrypted number is kept apart from the plain serial number; both are passed on as
     * given.
     */
    private String deviceEncryptNum;
    private String deviceKsn;
    /**
     * Travels with the field-21 data although it is meant for field 59.
     */
    private String field59Data;

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceSerialNum() {
        return deviceSerialNum;
    }

    public void setDeviceSerialNum(String deviceSerialNum) {
        this.deviceSerialNum = deviceSerialNum;
    }

    public String getDeviceEncryptNum() {
        return deviceEncryptNum;
    }

    public void setDeviceEncryptNum(String deviceEncryptNum) {
        this.deviceEncryptNum = deviceEncryptNum;
    }

    public String getDeviceKsn() {
        return deviceKsn;
    }

    public void setDeviceKsn(String deviceKsn) {
        this.deviceKsn = deviceKsn;
    }
    public String getField59Data() {
        return field59Data;
    }

    public void setField59Data(String field59Data) {
        this.field59Data = field59Data;
    }
}
