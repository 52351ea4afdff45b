package com.bramelin.mobile.utils.vo;

/**
 * How a reader is linked. The value is a string because AppContext joins it to the type's value
 * to make a remembered reader's keys (type 3, mode "1" give "31id").
 */
public enum DevizeMode {
    BLUETOOTH("1");

    private final String value;

    DevizeMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
