package com.dorvovan.oaf.api.terminal;

/**
 * Result of a firmware update.
 */
public enum OnUpdateFirmwareResultEnum {
    /**
     * Only two outcomes; a failure carries no reason.
     */
    SUCCESS, FAIL
}
