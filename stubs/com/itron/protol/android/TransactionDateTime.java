// Stand-in for the itron reader SDK (vendor jar, not served): the trade date (yyMMdd) sent with a swipe.
package com.itron.protol.android;

public class TransactionDateTime {
    private String dateTime;

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public String toString() {
        return dateTime;
    }
}
