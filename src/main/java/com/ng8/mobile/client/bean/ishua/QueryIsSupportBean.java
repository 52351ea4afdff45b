package com.ng8.mobile.client.bean.ishua;

import java.io.Serializable;

/**
 * Whether a credit card can be used to raise the trade limit, with the limit the user now has.
 */
public class QueryIsSupportBean implements Serializable {
    /**
     * There is no setter, so callers only read this limit, kept as text.
     */
    private String currentLimit;

    public String getCurrentLimit() {
        return currentLimit;
    }
}
