/*
 * A Serializable record of one card's bank, limit, fee, settlement, holder, card-number and
 * billing fields. Every value is kept as a string with no parsing or validation, so a limit such
 * as "5000" is compared or summed only after the caller converts it.
 */
package com.zenvito.cardkeeper.ui.cardstrategy.bean;

import java.io.Serializable;

public class CardInfoBean implements Serializable{

    public String bankCode;
    public String upperLimit;
    public String lowerLimit;
    public String fee;
    public String settleDays;
    public String bankName;
    public String holderName;
    public String bankCardNo;
    public String hasIdentityCard;
    /**
     * Holds an identity-number suffix exactly as given; nothing here checks its length.
     */
    public String idNoSuffixSix;
    public String billDate;
    public String paymentDueDate;
    public String isRemind;
    public String arrivalDate;

    @Override
    public String toString() {
        // Lists every field in declaration order, including holderName and bankCardNo, with a null
        // field shown as null.
        return "CardInfoBean{" +
            "bankCode='" + bankCode + '\'' +
            ", upperLimit='" + upperLimit + '\'' +
            ", lowerLimit='" + lowerLimit + '\'' +
            ", fee='" + fee + '\'' +
            ", settleDays='" + settleDays + '\'' +
            ", bankName='" + bankName + '\'' +
            ", holderName='" + holderName + '\'' +
            ", bankCardNo='" + bankCardNo + '\'' +
            ", hasIdentityCard='" + hasIdentityCard + '\'' +
            ", idNoSuffixSix='" + idNoSuffixSix + '\'' +
            ", billDate='" + billDate + '\'' +
            ", paymentDueDate='" + paymentDueDate + '\'' +
            ", isRemind='" + isRemind + '\'' +
            ", arrivalDate='" + arrivalDate + '\'' +
            '}';
    }
}
