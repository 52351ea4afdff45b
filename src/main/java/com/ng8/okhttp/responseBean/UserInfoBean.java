/*
 * Serializable holder of five string fields for the merchant's identity: account name, ID number,
 * bank number, agency name and modifyIndentityFlag. Each field has a plain getter and setter.
 * Nothing is checked or converted, so a field stays null until it is set.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/** The merchant's identity as the settlement-card screen shows it. */
public class UserInfoBean implements Serializable {

    private String accountName;
    private String idNo;
    private String bankNum;
    private String agencyName;
    /**
     * Kept as the raw string; no value of it is interpreted here.
     */
    private String modifyIndentityFlag;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getBankNum() {
        return bankNum;
    }

    public void setBankNum(String bankNum) {
        this.bankNum = bankNum;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getModifyIndentityFlag() {
        return modifyIndentityFlag;
    }

    public void setModifyIndentityFlag(String modifyIndentityFlag) {
        this.modifyIndentityFlag = modifyIndentityFlag;
    }
}
