package com.dorvovan.oaf.api.pinpad;

/**
 * Why a MAC was not made.
 */
public enum CaclMacFailEnum {
    /**
     * Passed to onCalculationMacFail when no MAC comes back.
     */
    ALGORITHM_NOTSUPPORT, KEY_NOT_EXIST, OTHER_ERROR
}
