package com.zenvito.cardkeeper.ui.billcalendar.entity;

/**
 * One bill of a calendar day (bill/findBillCalendar): the card's bank, icon and number, the bill's
 * type and note, and the card holder.
 */
public class BillDetail {
    /**
     * There are no setters here and fields start as null, so any field the reply does not fill
     * stays null.
     */
    private String bankName;
    private String bankIcon;
    private String bankNumber;
    private String billType;
    private String note;
    private String userName;

    public String getBankName() {
        return bankName;
    }

    public String getBankIcon() {
        return bankIcon;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public String getBillType() {
        return billType;
    }

    public String getNote() {
        return note;
    }

    public String getUserName() {
        return userName;
    }
}
