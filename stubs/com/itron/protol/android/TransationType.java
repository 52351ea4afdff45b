// Stand-in for the itron reader SDK (vendor jar, not served): the trade type code sent with a swipe.
package com.itron.protol.android;

public class TransationType {
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type;
    }
}
