package com.dorvovan.oaf.api.terminal;

/**
 * Result of storing trade data on the reader.
 */
public enum SetTerminalResultEnum {
    /**
     * Passed to onReceiveSetTerminalInfo after trade data is written.
     */
    SUCCESS, FAIL, PARAMETER_ERROR, OTHER_ERROR
}
