package com.dorvovan.oaf.api.communication;

/**
 * Why a Bluetooth scan failed.
 */
public enum ScanFailEnum {
    BLUETOOTH_OFF, SCAN_ERROR
}
