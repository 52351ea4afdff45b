package com.dorvovan.oaf.api.display;

/**
 * Alignment of a line.
 */
public enum DisplayDirectEnum {
    /**
     * Set per line, so lines on one screen may differ in alignment.
     */
    ALIGN_LEFT_DISPLAY, ALIGN_CENTER_DISPLAY, ALIGN_RIGHT_DISPLAY
}
