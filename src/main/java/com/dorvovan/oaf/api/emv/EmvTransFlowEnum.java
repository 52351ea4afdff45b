package com.dorvovan.oaf.api.emv;

/**
 * How much of the EMV flow runs.
 */
public enum EmvTransFlowEnum {
    /**
     * Chosen with setEmvProcess on EmvAttributeEntity before the flow starts.
     */
    FULL, SIMPLE
}
