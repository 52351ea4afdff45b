/*
 * Holds a battery voltage value and a state code, filled only through setters; both stay 0 until
 * set.
 */
package com.dorvovan.oaf.api.terminal;

public class BatteryInfoEntity {
    private int mV;
    private int state;

    public int getmV() {
        return mV;
    }

    public void setmV(int mV) {
        this.mV = mV;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
