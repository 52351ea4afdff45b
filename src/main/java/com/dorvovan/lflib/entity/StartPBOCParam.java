/*
 * Collects the inputs for starting a PBOC transaction. These are which card kinds to refuse,
 * whether to force online, the transaction type byte, the authorized and other amounts, and the
 * date and time. The class is a plain bean with no checks: each setter stores its value as given.
 * Any format for the amount, date or time strings is therefore up to the code that reads them.
 */
package com.dorvovan.lflib.entity;

public class StartPBOCParam {
    private boolean forbidContactCard = false;
    private boolean forbidContactlessCard = false;
    private boolean forbidMagicCard = false;
    /**
     * Unlike the three forbid flags, which default to false, online processing is forced unless
     * setForceOnline(false) is called.
     */
    private boolean forceOnline = true;
    /**
     * Defaults to 0 when setTransactionType is never called.
     */
    private byte transactionType;
    private String authorizedAmount = "";
    private String otherAmount = "";
    /**
     * date and time have no default and stay null until set, whereas the two amounts start as
     * empty strings.
     */
    private String date;
    private String time;

    public boolean isForbidContactCard() {
        return forbidContactCard;
    }

    public void setForbidContactCard(boolean forbidContactCard) {
        this.forbidContactCard = forbidContactCard;
    }

    public boolean isForbidContactlessCard() {
        return forbidContactlessCard;
    }

    public void setForbidContactlessCard(boolean forbidContactlessCard) {
        this.forbidContactlessCard = forbidContactlessCard;
    }

    public boolean isForbidMagicCard() {
        return forbidMagicCard;
    }

    public void setForbidMagicCard(boolean forbidMagicCard) {
        this.forbidMagicCard = forbidMagicCard;
    }

    public boolean isForceOnline() {
        return forceOnline;
    }

    public void setForceOnline(boolean forceOnline) {
        this.forceOnline = forceOnline;
    }

    public byte getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(byte transactionType) {
        this.transactionType = transactionType;
    }

    public String getAuthorizedAmount() {
        return authorizedAmount;
    }

    public void setAuthorizedAmount(String authorizedAmount) {
        this.authorizedAmount = authorizedAmount;
    }

    public String getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(String otherAmount) {
        this.otherAmount = otherAmount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
