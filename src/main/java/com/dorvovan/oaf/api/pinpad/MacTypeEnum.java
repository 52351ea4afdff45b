package com.dorvovan.oaf.api.pinpad;

/**
 * MAC algorithm.
 */
public enum MacTypeEnum {
    /**
     * Passed to PinPad.calculateMAC together with the master key index.
     */
    ECB, X99, X919
}
