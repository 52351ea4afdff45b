/*
 * Pairs a VIPContent payload with success and reason strings, all set through plain setters.
 * toString prints busData first, then success and reason.
 */
package com.bramelin.okhttp.responseBean;

import com.ng8.okhttp.responseBean.VIPContent;
/**
 * VIP包装的文件
 */

public class VIPWrapper {

    private String reason;
    private VIPContent busData;
    /**
     * success is text rather than a boolean, so a caller compares its value as a string; an unset
     * field stays null.
     */
    private String success;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public VIPContent getBusData() {
        return busData;
    }

    public void setBusData(VIPContent busData) {
        this.busData = busData;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "VIPWrapper{" +
                "busData=" + busData +
                ", success='" + success + '\'' +
                ", reason='" + reason + '\'' +
                '}';
    }
}
