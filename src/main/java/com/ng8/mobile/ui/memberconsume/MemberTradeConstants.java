/*
 * String keys for member trade types and flows. The presenter compares its trade type with
 * V_INTEGRALS to request the integral switch instead of the following customer, and with USE_CARD
 * to raise the minimum amount to 5000.
 */
package com.ng8.mobile.ui.memberconsume;

public class MemberTradeConstants {
    public static final String POS_COLLECTION = "posCollection";
    public static final String V_INTEGRALS = "V_INTEGRALS";

    public static final String EFPQ = "EFPQ";
    public static final String EFTX = "EFTX";
    public static final String EFSF = "EFSF";
    public static final String EFFLOW = "EFFLOW";
    public static final String EFREG_CARD = "EFREG_CARD";
    public static final String USE_CARD = "USE_CARD";
    public static final String ORIGINAL = "ORIGINAL";
    public static final String BINDRIGHTS = "BINDRIGHTS";
    public static final String TRADEAUTH = "TRADEAUTH";
    public static final String LOGINAUTH = "LOGINAUTH";
    public static final String CREDITLIFE = "CREDITLIFE";
    public static final String NOT_VIP = "NOTVIP";
}
