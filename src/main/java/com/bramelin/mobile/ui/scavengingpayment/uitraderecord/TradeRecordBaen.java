/*
 * Holds one trade record as public string fields. It is Serializable and has a toString that lists
 * every field.
 */
package com.bramelin.mobile.ui.scavengingpayment.uitraderecord;

import java.io.Serializable;

public class TradeRecordBaen implements Serializable {
    public String payeeCustomerName;
    public String transTime;
    /**
     * The screen sends the last record's paymentCode as the paging cursor when loading more.
     */
    public String paymentCode;
    /**
     * The adapter treats "SK" as income and "FK" as spending.
     */
    public String payType;
    public String origTxnAmt;
    public String payStatus;
    /**
     * Passed to Tools.formatAmountToYuan for display in the amount column.
     */
    public String payAmt;
    public String paymentType;
    public String payResMsg;

    @Override
    public String toString() {
        return "TradeRecordBaen{" +
                "payeeCustomerName='" + payeeCustomerName + '\'' +
                ", transTime='" + transTime + '\'' +
                ", paymentCode='" + paymentCode + '\'' +
                ", payType='" + payType + '\'' +
                ", origTxnAmt='" + origTxnAmt + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", payAmt='" + payAmt + '\'' +
                ", paymentType='" + paymentType + '\'' +
                ", payResMsg='" + payResMsg + '\'' +
                '}';
    }
}
