// Stand-in for the itron reader SDK (vendor jar, not served): the trade time (HHmmss) sent with a swipe.
package com.itron.protol.android;

public class TransationTime {
    private String time;

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return time;
    }
}
