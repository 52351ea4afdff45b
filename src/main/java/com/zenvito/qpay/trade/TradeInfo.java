package com.zenvito.qpay.trade;

/**
 * The card transaction in progress: what the reader gave (card, track, PIN block, IC data), the
 * amount, the numbers the terminal assigned, and those of the original trade a void or refund
 * refers to. {@link TradeManager} holds one and clears it for each new trade.
 */
public class TradeInfo {

    /** One of the transaction numbers of {@code TransactionFactory}. */
    public int tradeType;
    /** Amount in cents, as field 4 sends it. */
    public String amount;
    public String amountForShow;
    /** 0: magnetic stripe; otherwise an IC or contactless read. */
    public int cardType;
    public String cardNo;
    public String track2Data;
    public String validity;
    public String panSerial;
    /** "FFFFFFFFFFFFFFFF" when no PIN was entered. */
    public String pinBlock;
    public String emvData;
    public String systemTrackNo;
    public String batchNo;
    public String field59A2;
    public String thirdPartyTransOrderNum;
    public String authorizationCode;
    public String retrievalReferenceNumber;
    /**
     * The source fields describe the original trade that a void or refund refers to.
     */
    public String sourceBatchNo;
    public String sourceSysTrackNo;
    public String sourceOrderDate;
    /** Milliseconds the last exchange with the server took. */
    public long traceTime;

    /**
     * Resets every field to 0 or null before a new trade, so nothing from the previous card
     * carries over. A new field must be reset here too.
     */
    public void recycle() {
        tradeType = 0;
        amount = null;
        amountForShow = null;
        cardType = 0;
        cardNo = null;
        track2Data = null;
        validity = null;
        panSerial = null;
        pinBlock = null;
        emvData = null;
        systemTrackNo = null;
        batchNo = null;
        field59A2 = null;
        thirdPartyTransOrderNum = null;
        authorizationCode = null;
        retrievalReferenceNumber = null;
        sourceBatchNo = null;
        sourceSysTrackNo = null;
        sourceOrderDate = null;
        traceTime = 0;
    }

    @Override
    public String toString() {
        // Leaves out the card number, track 2, PIN block and IC data; only the trade's numbers
        // reach a log.
        return "TradeInfo{tradeType=" + tradeType + ", amount=" + amount + ", cardType=" + cardType
                + ", systemTrackNo=" + systemTrackNo + ", batchNo=" + batchNo + ", traceTime=" + traceTime + '}';
    }
}
