/*
 * Holds one bank card's number, a code, its bank code and its bank short name. The only
 * constructor sets all four fields together, and Serializable lets the object be stored or passed
 * whole.
 */
package com.ng8.mobile.ui.consume_plan.planBean;

import java.io.Serializable;

public class CardBean implements Serializable {
    public String cardNo;
    public String code;
    public String bankCode;
    public String bankShortName;

    public CardBean(String cardNo, String code, String bankCode, String bankShortName) {
        this.cardNo = cardNo;
        this.code = code;
        this.bankCode = bankCode;
        this.bankShortName = bankShortName;
    }

    @Override
    public String toString() {
        // The output starts with the literal label CardBean2 rather than the class name, so search
        // logs for that label.
        return "CardBean2{" +
                "cardNo='" + cardNo + '\'' +
                ", code='" + code + '\'' +
                ", bankCode='" + bankCode + '\'' +
                ", bankShortName='" + bankShortName + '\'' +
                '}';
    }

}
