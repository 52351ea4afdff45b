/*
 * Mutable holder for a statement heading: title, total amount, due date, minimum payment and
 * period as text, plus a list of CardSummary entries. Every value is stored as given, so the total
 * is not derived from the card list and can disagree with it.
 */
package com.zenvito.cardkeeper.ui.carddetail.bean;

import java.util.List;

public class StatementSummary {
   private String title;
   private String totalAmount;
   private String dueDate;
   private String minimum;
   /**
    * Stored and returned by reference, so changes a caller makes to the list after
    * setCardSummaries show through here.
    */
   private List<CardSummary> cardSummaries;
   private String period;

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getMinimum() {
        return minimum;
    }

    public void setMinimum(String minimum) {
        this.minimum = minimum;
    }

    public List<CardSummary> getCardSummaries() {
        return cardSummaries;
    }

    public void setCardSummaries(List<CardSummary> cardSummaries) {
        this.cardSummaries = cardSummaries;
    }
}
