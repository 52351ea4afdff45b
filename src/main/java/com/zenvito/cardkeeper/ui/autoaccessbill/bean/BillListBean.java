package com.zenvito.cardkeeper.ui.autoaccessbill.bean;

import java.io.Serializable;

/**
 * One line of the mailbox import's progress list: a bill found in the mailbox (bank, card number,
 * month, amount), or a progress message that the page adds itself with only the first field set.
 */
public class BillListBean implements Serializable {
    /**
     * For a progress message this field holds the message text.
     */
    public String bankName;
    /**
     * Null or empty marks a progress message, and AdptProcessList then shows bankName alone.
     */
    public String cardNo;
    public String billMonth;
    public String billAmount;

    public BillListBean(String bankName, String cardNo, String billMonth, String billAmount) {
        this.bankName = bankName;
        this.cardNo = cardNo;
        this.billMonth = billMonth;
        this.billAmount = billAmount;
    }

    @Override
    public String toString() {
        return "BillListBean{bankName='" + bankName + "', cardNo='" + cardNo + "', billMonth='" + billMonth
                + "', billAmount='" + billAmount + "'}";
    }
}
