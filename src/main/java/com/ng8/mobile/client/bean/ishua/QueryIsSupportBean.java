package com.ng8.mobile.client.bean.ishua;

/** The answer to whether a card is supported for a limit raise, with the limit now granted. */
public class QueryIsSupportBean {

    private String currentLimit;

    public String getCurrentLimit() {
        return currentLimit;
    }

    public void setCurrentLimit(String currentLimit) {
        this.currentLimit = currentLimit;
    }
}
