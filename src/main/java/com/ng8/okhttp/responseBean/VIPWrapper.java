/*
 * Holds a response made of a reason text, a success string and a VIPContent payload, exposed
 * through plain getters and setters.
 */
package com.ng8.okhttp.responseBean;

public class VIPWrapper {
    private String reason;
    /**
     * success is kept as text, so a check must compare strings rather than test a boolean.
     */
    private String success;
    private VIPContent busData;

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

    /**
     * Prints busData first, then success and reason, which differs from declaration order.
     */
    @Override
    public String toString() {
        return "VIPWrapper{" +
                "busData=" + busData +
                ", success='" + success + '\'' +
                ", reason='" + reason + '\'' +
                '}';
    }
}
