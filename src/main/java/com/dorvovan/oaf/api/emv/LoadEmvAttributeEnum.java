package com.dorvovan.oaf.api.emv;

/**
 * Result of a load of EMV parameters.
 */
public enum LoadEmvAttributeEnum {
    /**
     * Shared by all four callbacks of OnLoadEmvAttributeListener.
     */
    SUCCESS, PARAMETER_ERROR, OTHER_ERROR
}
