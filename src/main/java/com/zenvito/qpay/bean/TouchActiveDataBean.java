/*
 * Carries three strings with plain setters; each getter replaces a null field with an empty string
 * and stores it, so callers never receive null.
 */
package com.zenvito.qpay.bean;

public class TouchActiveDataBean {
    private String nfcTag;
    private String nfcOrderTime;
    private String nfgOderNo;

    public String getNfcTag() {
        // The empty string is written back, so later reads skip the check and return the same
        // value.
        if (nfcTag == null) {
            nfcTag = "";
        }
        return nfcTag;
    }

    public void setNfcTag(String nfcTag) {
        this.nfcTag = nfcTag;
    }

    public String getNfcOrderTime() {
        if (nfcOrderTime == null) {
            nfcOrderTime = "";
        }
        return nfcOrderTime;
    }

    public void setNfcOrderTime(String nfcOrderTime) {
        this.nfcOrderTime = nfcOrderTime;
    }

    public String getNfgOderNo() {
        if (nfgOderNo == null) {
            nfgOderNo = "";
        }
        return nfgOderNo;
    }

    public void setNfgOderNo(String nfgOderNo) {
        this.nfgOderNo = nfgOderNo;
    }
}
