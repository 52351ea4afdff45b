package com.dorvovan.oaf.api.pinpad;

/**
 * Why no PIN was entered.
 */
public enum InputPinFailEnum {
    /**
     * ENTER_BYPASS comes back as a failure, so no PIN block goes with it.
     */
    CANCEL_INPUT, INPUT_TIMEOUT, PINKEY_NOT_EXIST, OTHER_ERROR, ENTER_BYPASS
}
