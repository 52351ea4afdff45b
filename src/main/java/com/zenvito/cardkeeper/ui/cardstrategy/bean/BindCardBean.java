/*
 * Holds a reply made of a code, a message and a list of card records. Each record is a set of
 * strings for bank, limits, fee, settlement days, holder, card number and billing dates, stored as
 * given with no parsing. CardStrategyItem repeats CardInfoBean's fields and toString format,
 * including its "CardInfoBean{" label.
 */
package com.zenvito.cardkeeper.ui.cardstrategy.bean;

import java.io.Serializable;
import java.util.List;

public class BindCardBean {

    public String code;
    public String message;
    /**
     * May be null, in which case toString prints "object=null".
     */
    public List<CardStrategyItem> object;

    /**
     * This is an inner, non-static class, so creating one needs an enclosing BindCardBean, as in
     * outer.new CardStrategyItem().
     */
    public class CardStrategyItem implements Serializable{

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
            // Prints every field in declaration order, with a null field shown as null.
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


    @Override
    public String toString() {
        // Prints only the list, whose elements render through CardStrategyItem.toString; code and
        // message are left out.
        return "CreditCardListInfo{" +
            "object=" + object +
            '}';
    }
}
