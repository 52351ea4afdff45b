/*
 * Carries the outcome of an image comparison: a result, a message and a current-limit value, all
 * held as strings. It extends BaseResponseBean, is Serializable, and has only plain accessors.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class ImageAuthenticationBean extends BaseResponseBean implements Serializable {
    private String comparisonResult;//仲裁结果

    public String getComparisonResult() {
        return comparisonResult;
    }

    public void setComparisonResult(String comparisonResult) {
        this.comparisonResult = comparisonResult;
    }


    private String comparisonMsg;//仲裁消息

    public String getComparisonMsg() {
        return comparisonMsg;
    }

    public void setComparisonMsg(String comparisonMsg) {
        this.comparisonMsg = comparisonMsg;
    }

    /**
     * Held as a string; any numeric use needs parsing by the caller.
     */
    private String currentLimit;

    public String getCurrentLimit() {
        return currentLimit;
    }

    public void setCurrentLimit(String currentLimit) {
        this.currentLimit = currentLimit;
    }
}
