package com.dorvovan.oaf.api.pinpad;

/**
 * DES or triple DES.
 */
public enum DesAlgorithmModeEnum {
    /**
     * Used for master and working keys alike; each key carries its own mode.
     */
    DES, TDES
}
