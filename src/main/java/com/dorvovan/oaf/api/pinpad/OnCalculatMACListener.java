package com.dorvovan.oaf.api.pinpad;

/**
 * Result of a MAC.
 */
public interface OnCalculatMACListener {
    /**
     * Success carries the MAC; failure carries only a reason and no data.
     */
    void onCalculatMACSuccess(CalculationMacEntity calculationMacEntity);

    void onCalculationMacFail(CaclMacFailEnum caclMacFailEnum);
}
