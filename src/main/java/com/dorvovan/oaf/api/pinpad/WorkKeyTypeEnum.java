package com.dorvovan.oaf.api.pinpad;

/**
 * Kinds of working key.
 */
public enum WorkKeyTypeEnum {
    /**
     * Each WorkingKeyEntity names one of these kinds.
     */
    PINKEY, MACKEY, TDKEY
}
