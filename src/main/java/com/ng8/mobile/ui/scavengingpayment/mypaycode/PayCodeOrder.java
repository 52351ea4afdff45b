package com.ng8.mobile.ui.scavengingpayment.mypaycode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A pay-code order as the upqr endpoints return it (payOrder, findOrderCode, payPasswordPass):
 * amount in fen, payee, time, the card that paid and the coupons taken off the amount.
 */
public class PayCodeOrder implements Serializable {

    /**
     * Public fields, and only some have getters. payAmt is fen as a string: "1250" is 12.50 yuan.
     */
    public String payAmt;
    public String payeeCustomerName;
    public String transTime;
    public PayCardInfoBean payCardInfo;
    public ArrayList<PayCardInfoBean> couponInfos;

    public String getPayAmt() {
        return payAmt;
    }

    public String getPayeeCustomerName() {
        return payeeCustomerName;
    }

    public String getTransTime() {
        return transTime;
    }
}
