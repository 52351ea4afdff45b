/*
 * Plain holder through which a PBOC start is configured. The amounts, date and time are strings,
 * the transaction type is a boxed Byte, and four switches are booleans read through get-prefixed
 * getters. Nothing is checked or derived here.
 */
package com.dornenex.pos;

/**
 * Parameters of a PBOC (EMV) start.
 */
public class StartPbocParams {
    private String amount;
    /**
     * Kept apart from amount; no format or sum is checked.
     */
    private String otherAmount;
    /**
     * Boxed, so it stays null until set, while the four switches start false.
     */
    private Byte transType;
    /**
     * Date and time are separate strings, and no format is checked here.
     */
    private String transDate;
    private String transTime;
    /**
     * All four switches are false unless set, so a fresh object turns none of them on.
     */
    private boolean forceOnline;
    private boolean ecashEnabled;
    private boolean smEnabled;
    private boolean qpbocEnabled;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(String otherAmount) {
        this.otherAmount = otherAmount;
    }

    public Byte getTransType() {
        return transType;
    }

    public void setTransType(Byte transType) {
        this.transType = transType;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public boolean getForceOnline() {
        return forceOnline;
    }

    public void setForceOnline(boolean forceOnline) {
        this.forceOnline = forceOnline;
    }

    public boolean getEcashEnabled() {
        return ecashEnabled;
    }

    public void setEcashEnabled(boolean ecashEnabled) {
        this.ecashEnabled = ecashEnabled;
    }

    public boolean getSmEnabled() {
        return smEnabled;
    }

    public void setSmEnabled(boolean smEnabled) {
        this.smEnabled = smEnabled;
    }

    public boolean getQpbocEnabled() {
        return qpbocEnabled;
    }

    public void setQpbocEnabled(boolean qpbocEnabled) {
        this.qpbocEnabled = qpbocEnabled;
    }
}
