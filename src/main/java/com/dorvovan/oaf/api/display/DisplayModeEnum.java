package com.dorvovan.oaf.api.display;

/**
 * How a line is shown.
 */
public enum DisplayModeEnum {
    /**
     * Set per line through DisplayContentEntity, not for the whole screen.
     */
    POSITIVE_DISPLAY, NEGATIVE_DISPLAY
}
