package com.dorvovan.oaf.api.pinpad;

/**
 * Result of a PIN entry.
 */
public interface OnInputPinListener {
    /**
     * Success brings the PIN block; failure brings only an InputPinFailEnum.
     */
    void onInputPinSuccess(InputPinEntity inputPinEntity);

    void onInputPinFail(InputPinFailEnum inputPinFailEnum);
}
