/*
 * Describes one row rendered by TouchListAdapter: activation status, bank and plain customer names
 * and numbers, card number, posSn, industry name, limit amount and follow flag.
 */
package com.zenvito.qpay.bean;

public final class TouchListItemBean {

    private String activateStatus;
    private String bankCustomerNo;
    private String bankCustomerName;
    private String cardNo;
    private String customerNo;
    private String posSn;
    private String industryName;
    private int limitAmount;
    private boolean follow;

    /**
     * The adapter switches on this value, so the stored empty string sends a missing status to its
     * default branch instead of throwing.
     */
    public String getActivateStatus() {
        if (activateStatus == null) {
            activateStatus = "";
        }
        return activateStatus;
    }

    public void setActivateStatus(String activateStatus) {
        this.activateStatus = activateStatus;
    }

    /**
     * Returns null when unset, unlike most string getters here; getCustomerNo behaves the same
     * way.
     */
    public String getBankCustomerName() {
        return bankCustomerName;
    }

    public void setBankCustomerName(String bankCustomerName) {
        this.bankCustomerName = bankCustomerName;
    }

    public String getBankCustomerNo() {
        if (bankCustomerNo == null) {
            bankCustomerNo = "";
        }
        return bankCustomerNo;
    }

    public void setBankCustomerNo(String bankCustomerNo) {
        this.bankCustomerNo = bankCustomerNo;
    }

    public String getCardNo() {
        if (cardNo == null) {
            cardNo = "";
        }
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    /**
     * Read by the adapter to choose the card background.
     */
    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getIndustryName() {
        if (industryName == null) {
            industryName = "";
        }
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    /**
     * Converts the stored int to decimal text, e.g. 1500 becomes "1500"; an unset amount reads as
     * "0", and the setter still takes an int.
     */
    public String getLimitAmount() {
        return limitAmount + "";
    }

    public void setLimitAmount(int limitAmount) {
        this.limitAmount = limitAmount;
    }

    public String getPosSn() {
        if (posSn == null) {
            posSn = "";
        }
        return posSn;
    }

    public void setPosSn(String posSn) {
        this.posSn = posSn;
    }
}
