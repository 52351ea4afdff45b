package com.dorvovan.oaf.api.emv;

/**
 * Results of loads of EMV parameters.
 */
public interface OnLoadEmvAttributeListener {
    /**
     * Each kind of load reports its result code through its own callback.
     */
    void onGetTlv(LoadEmvAttributeEnum result, byte[] tlv);

    void onSetTlv(LoadEmvAttributeEnum result);

    void onUpdateAID(LoadEmvAttributeEnum result, byte[] data);

    void onUpdatePublicKey(LoadEmvAttributeEnum result, byte[] data);
}
