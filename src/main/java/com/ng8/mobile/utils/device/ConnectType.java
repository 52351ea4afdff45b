package com.ng8.mobile.utils.device;

/**
 * How a reader is linked. The value is a string because AppPreferences joins it to the type's
 * value to make a remembered reader's keys (type 3, mode "1" give "31id").
 */
public enum ConnectType {
    /**
     * This is the only mode; changing its value changes the keys of readers already remembered.
     */
    BLUETOOTH("1");

    private final String value;

    ConnectType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
