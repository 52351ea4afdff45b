/*
 * Holds an industry code, name and two further strings, biJun and riJun.
 */
package com.zenvito.qpay.bean;

public class TouchChooseIndustryBean {
    private String industryCode;
    private String industryName;
    private String biJun;
    private String riJun;

    public String getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    /**
     * Only this getter substitutes and stores an empty string for null; the other three can return
     * null.
     */
    public String getIndustryName() {
        if (industryName == null) {
            industryName = "";
        }
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public String getBiJun() {
        return biJun;
    }

    public void setBiJun(String biJun) {
        this.biJun = biJun;
    }

    public String getRiJun() {
        return riJun;
    }

    public void setRiJun(String riJun) {
        this.riJun = riJun;
    }
}
