/*
 * Mutable holder for one card line of a statement, with card number, bank name, card type, status
 * and note as text and no validation; StatementSummary keeps a list of these.
 */
package com.zenvito.cardkeeper.ui.carddetail.bean;

public class CardSummary {
   /**
    * Held as text, so no numeric parsing or length check is applied to the card number.
    */
   private String cardNo;
   private String bankName;
   private String cardType;
   private String status;
   private String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
