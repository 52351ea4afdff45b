// Stand-in for the itron reader SDK (vendor jar, not served): the trade currency code sent with a swipe.
package com.itron.protol.android;

public class TransationCurrencyCode {
    private String code;

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
