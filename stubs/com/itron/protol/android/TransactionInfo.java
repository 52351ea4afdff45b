// Stand-in for the itron reader SDK (vendor jar, not served): the trade data sent with a swipe.
package com.itron.protol.android;

public class TransactionInfo {
    private TransactionDateTime dateTime;
    private TransationTime time;
    private TransationCurrencyCode currencyCode;
    private TransationType type;

    public void setDateTime(TransactionDateTime dateTime) {
        this.dateTime = dateTime;
    }

    public void setTime(TransationTime time) {
        this.time = time;
    }

    public void setCurrencyCode(TransationCurrencyCode currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setType(TransationType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "TransactionInfo{" + dateTime + " " + time + " " + currencyCode + " " + type + '}';
    }
}
