package com.ng8.mobile.ui.creditcardpayment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The result of one credit-card repayment (getPayBackDetail): the card's bank, the amount and fee,
 * and its steps, the trade first and the transfer to the card second.
 */
public class PaymentResultInfo implements Serializable {
    private String bank;
    private String bankCode;
    /**
     * amount and fee are kept as received strings and are not parsed here.
     */
    private String amount;
    private String fee;
    private ArrayList<PaymentRecord> list;

    public String getBank() {
        return bank;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getAmount() {
        return amount;
    }

    public String getFee() {
        return fee;
    }

    public ArrayList<PaymentRecord> getList() {
        // Returns the stored list, not a copy.
        return list;
    }
}
