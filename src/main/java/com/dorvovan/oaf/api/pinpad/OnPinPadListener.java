package com.dorvovan.oaf.api.pinpad;

/**
 * Results of key loads.
 */
public interface OnPinPadListener {
    /**
     * One callback per kind of key load in PinPad, each with its own result.
     */
    void onLoadMasterKey(OnLoadKeyResultEnum loadkeyResult);

    void onLoadWorkingKey(OnLoadKeyResultEnum loadkeyResult);

    void onLoadEncryptMKey(OnLoadKeyResultEnum loadkeyResult);
}
