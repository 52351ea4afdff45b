/*
 * Loads trade records; UITradeRecord passes an empty code for the first page and a record's
 * paymentCode for the next.
 */
package com.ng8.mobile.ui.scavengingpayment.uitraderecord;

public interface TradeRecordPresenter {
    void loadRecords(String paymentCode);
}
