/*
 * Adds the bind and freeze fields to the shared response fields of BaseResponseBean, with getters
 * that expose the inherited ones.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/** The answer to binding a card reader (success, reason, errors from BaseResponseBean) and to its freeze check. */
public class DeviceBindBean extends BaseResponseBean implements Serializable {

    private String isSign;
    private String activityCode;
    /**
     * freezeShow and frozenAmount carry the freeze check's result. All five fields here are
     * strings, and nothing parses them.
     */
    private String freezeShow;
    private String frozenAmount;
    private String isActivitySn;

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getFreezeShow() {
        return freezeShow;
    }

    public void setFreezeShow(String freezeShow) {
        this.freezeShow = freezeShow;
    }

    public String getFrozenAmount() {
        return frozenAmount;
    }

    public void setFrozenAmount(String frozenAmount) {
        this.frozenAmount = frozenAmount;
    }

    public String getIsActivitySn() {
        return isActivitySn;
    }

    public void setIsActivitySn(String isActivitySn) {
        this.isActivitySn = isActivitySn;
    }

    /**
     * These four getters read fields declared in BaseResponseBean; this class gives those fields
     * no setters.
     */
    public String getSuccess() {
        return success;
    }

    public String getReason() {
        return reason;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
