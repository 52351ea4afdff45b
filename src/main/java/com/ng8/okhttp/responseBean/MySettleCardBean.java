/*
 * Holds one card's fields as strings with a getter and setter each and no checks.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/** A settlement card of the merchant. */
public class MySettleCardBean implements Serializable {

    /**
     * id is the record's own key, separate from cardNo; nothing here derives one from the other.
     */
    private String id;
    private String cardNo;
    /**
     * bankName, issuer and branchBank are three separate texts; nothing here fills one from
     * another.
     */
    private String bankName;
    private String issuer;
    private String branchBank;
    private String area;
    private String accountName;
    /**
     * state is raw text; nothing here maps it to a status.
     */
    private String state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getBranchBank() {
        return branchBank;
    }

    public void setBranchBank(String branchBank) {
        this.branchBank = branchBank;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
