package com.ng8.mobile.ui.memberlogin.model;

import java.io.Serializable;

/**
 * The member's fee rate as queryVipFeeRate answers it; the rate travels in the altitude field.
 */
public class LocationInfo implements Serializable {
    private double altitude;

    public double getAltitude() {
        return altitude;
    }
}
