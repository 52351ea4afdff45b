/*
 * Groups risk cases into three two-dimensional String arrays: cases needing submission, cases
 * under audit and cases that succeeded. Getters and setters hand out and store the array
 * references themselves, so a change made through a returned array shows up in this object.
 */
package com.ng8.okhttp.responseBean;

public class RiskCaseList {
    private String[][] needSubmitCaseList;
    private String[][] auditingCaseList;
    private String[][] successCaseList;

    public String[][] getNeedSubmitCaseList() {
        return needSubmitCaseList;
    }

    public void setNeedSubmitCaseList(String[][] needSubmitCaseList) {
        this.needSubmitCaseList = needSubmitCaseList;
    }

    public String[][] getAuditingCaseList() {
        return auditingCaseList;
    }

    public void setAuditingCaseList(String[][] auditingCaseList) {
        this.auditingCaseList = auditingCaseList;
    }

    public String[][] getSuccessCaseList() {
        return successCaseList;
    }

    public void setSuccessCaseList(String[][] successCaseList) {
        this.successCaseList = successCaseList;
    }
}
