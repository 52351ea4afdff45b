package com.dorvovan.oaf.api.pinpad;

/**
 * The reader's field-21 data.
 */
public interface OnGetDeviceKSNListener {
    /**
     * Answers PinPad.getDeviceTwentyOneInfo; the KSN is one field of the entity.
     */
    void onReceiveTwentyOneInfo(DeviceTwentyOneEntity deviceTwentyOneEntity);
}
