package com.dorvovan.oaf.api.emv;

/**
 * Kind of trade of an EMV flow.
 */
public enum TradeTypeEnum {
    /**
     * Set on EmvAttributeEntity before startEmvProcess is called.
     */
    CONSUME, CHECK_BALANCE
}
