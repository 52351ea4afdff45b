/*
 * Holds a server response with a message, a code and a list of card entries. Each entry is a
 * serializable record of String fields covering bank, holder, card number, limits, fee, billing
 * and due dates, and a reminder flag. Nothing here parses or checks values; whoever builds the
 * object fills the public fields.
 */
package com.zenvito.cardkeeper.ui.cardstrategy.bean;

import java.io.Serializable;
import java.util.List;

public class CreditCardListInfo {

    public String msg;
    public String code;
    public List<CardInfoBean> object;

    /**
     * Only the card list goes into the string; msg and code are left out.
     */
    @Override
    public String toString() {
        return "CreditCardListInfo{" +
                "object=" + object +
                '}';
    }

    /**
     * A non-static inner class, so each instance keeps a reference to an enclosing
     * CreditCardListInfo. Amounts, dates and flags are all kept as Strings, so any arithmetic or
     * date handling is up to the caller.
     */
    public class CardInfoBean implements Serializable {
        public String bankCode;
        public String upperLimit;
        public String lowerLimit;
        public String fee;
        public String settleDays;
        public String bankName;
        public String holderName;
        public String bankCardNo;
        public String hasIdentityCard;
        public String idNoSuffixSix;
        public String billDate;
        public String paymentDueDate;
        public String isRemind;
        public String arrivalDate;

        @Override
        public String toString() {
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
}
