package com.ng8.mobile.utils.enums;

/** The business a transaction response code belongs to, when its message is looked up. */
public enum BusinessType {
    /**
     * Passed with the code to DeviceStatus.resolveMessage.
     */
    BALANCE, LT
}
