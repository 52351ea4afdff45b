/*
 * Holds one bank's fields as plain strings, each with a getter and setter and no checks.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/** A bank the user can pick for a credit card: its code and name, limits, fee and arrival date. */
public class BankInfoBean implements Serializable {

    /**
     * bankId and bankCode are separate fields; nothing here ties them together.
     */
    private String bankId;
    private String bankCode;
    private String bankName;
    /**
     * The limits and the fee are kept as text and nothing here parses them. Whoever compares an
     * amount against them converts them first and must handle null or non-numeric text.
     */
    private String lowerLimit;
    private String upperLimit;
    private String fee;
    private String arrivalDate;
    /**
     * Held as text, not as a boolean, and null until set.
     */
    private String hasIdentityCard;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getLowerLimit() {
        return lowerLimit;
    }

    public void setLowerLimit(String lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    public String getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(String upperLimit) {
        this.upperLimit = upperLimit;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public String getHasIdentityCard() {
        return hasIdentityCard;
    }

    public void setHasIdentityCard(String hasIdentityCard) {
        this.hasIdentityCard = hasIdentityCard;
    }
}
