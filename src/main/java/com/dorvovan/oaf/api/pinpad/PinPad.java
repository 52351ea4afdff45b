package com.dorvovan.oaf.api.pinpad;

import java.util.List;

/**
 * The reader's PIN pad and key store.
 */
public interface PinPad {
    void deviceAuth(String authCode);

    /**
     * Takes a raw key; loadEncMasterKey instead takes a MasterKeyEntity with a check value.
     */
    void loadMasterKey(int transKeyIndex, int masterKeyIndex, byte[] key, OnPinPadListener listener);

    void loadEncMasterKey(MasterKeyEntity masterKeyEntity, OnPinPadListener listener);

    /**
     * Every working key in the list loads under this one master key index.
     */
    void loadWorkingKey(int masterKeyIndex, List<WorkingKeyEntity> workingKeys, OnPinPadListener listener);

    void inputPin(PinPadEntity pinPadEntity, int masterKeyIndex, String cardNo, OnInputPinListener listener);

    void calculateMAC(int masterKeyIndex, MacTypeEnum macType, byte[] data, OnCalculatMACListener listener);

    void getDeviceTwentyOneInfo(String cardNo, OnGetDeviceKSNListener listener);
}
