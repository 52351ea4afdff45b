package com.ng8.mobile.ui.memberlogin.model;

import java.io.Serializable;

/**
 * The member's fee rates: queryVipFeeRate carries the rate in the altitude field; getTradeBaseFee
 * carries the card-reader and union-pay trades' amount ranges and their user and VIP rates.
 */
public class LocationInfo implements Serializable {
    /**
     * Nothing here sets the fields; any left unset read as 0.0 or null.
     */
    private double altitude;
    /**
     * Amount bounds come as strings and rates as numbers, so ranges need parsing before any
     * comparison.
     */
    private String posMinNum;
    private String posMaxNum;
    private double posUserRate;
    private double posVipRate;
    private String unionMinNum;
    private String unionMaxNum;
    private double unionUserRate;
    private double unionVipRate;

    public double getAltitude() {
        return altitude;
    }

    public String getPosMinNum() {
        return posMinNum;
    }

    public String getPosMaxNum() {
        return posMaxNum;
    }

    public double getPosUserRate() {
        return posUserRate;
    }

    public double getPosVipRate() {
        return posVipRate;
    }

    public String getUnionMinNum() {
        return unionMinNum;
    }

    public String getUnionMaxNum() {
        return unionMaxNum;
    }

    public double getUnionUserRate() {
        return unionUserRate;
    }

    public double getUnionVipRate() {
        return unionVipRate;
    }
}
