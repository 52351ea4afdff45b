package com.dorvovan.oaf.api.pinpad;

/**
 * Result of a key load.
 */
public enum OnLoadKeyResultEnum {
    /**
     * One enum serves master key, working key and encrypted master key loads.
     */
    SUCCESS, KEY_NOT_EXIST, PARAMETER_ERROR, ALGORITHM_NOTSUPPORT, OTHER_ERROR
}
