/*
 * Asks for the payment order list for a paging paymentCode, empty for the first page.
 */
package com.bramelin.mobile.ui.scavengingpayment.uitraderecord;

public interface TradeRecordPresenter {
    void getPayOrderList(String paymentCode);
}
