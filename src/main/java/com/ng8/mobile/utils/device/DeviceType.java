/*
 * Maps reader families to the integers stored for them and back, and maps a server model name to a
 * family, with exact aliases checked before plain enum names.
 */
package com.ng8.mobile.utils.device;

/**
 * The card-reader families. The value is what AppPreferences keeps as the current type ("cdt")
 * and puts in front of a remembered reader's keys; NULL is "no reader chosen".
 */
public enum DeviceType {
    /**
     * These numbers are stored, so renumbering a constant changes what saved values decode to.
     */
    NULL(0), TY(1), TY711(2), IC(3), M7(4), K205(5), WP30(6), M188(7), N38(8), Other(9), MP46(10);

    private final int value;

    DeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type stored under value; an unknown value gives NULL. */
    public static DeviceType getDevizeType(int value) {
        // Linear search by value, e.g. 7 gives M188 and 42 gives NULL.
        for (DeviceType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NULL;
    }

    /**
     * The type of a reader model as the server names it (FindDeviceInfoBean.getType), case
     * ignored: TY633 is a TY, TYhestia711 a TY711, I21B an IC. A model the app cannot drive is Other.
     */
    public static DeviceType getDevizeTypeFromName(String name) {
        if (name == null || name.length() == 0) {
            return NULL;
        }
        String model = name.toUpperCase();
        // The aliases are checked first because those model names differ from every constant name.
        if (model.equals("TY633")) {
            return TY;
        }
        if (model.equals("TYHESTIA711")) {
            return TY711;
        }
        if (model.equals("I21B")) {
            return IC;
        }
        // Matches the upper-cased text against constant names, e.g. "wp30" gives WP30 and "k205"
        // gives K205.
        for (DeviceType type : values()) {
            // NULL and Other are skipped, so the names "null" and "other" both end up as Other.
            if (type != NULL && type != Other && type.name().equals(model)) {
                return type;
            }
        }
        return Other;
    }
}
