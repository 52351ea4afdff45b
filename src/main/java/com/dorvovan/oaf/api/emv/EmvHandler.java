package com.dorvovan.oaf.api.emv;

/**
 * The reader's EMV kernel.
 */
public interface EmvHandler {
    /**
     * Results come back through the listener, not as a return value.
     */
    void loadAID(OperateCodeEnum operateCode, byte[] data, OnLoadEmvAttributeListener listener);

    void loadPublicKey(OperateCodeEnum operateCode, byte[] data, OnLoadEmvAttributeListener listener);

    void startEmvProcess(EmvAttributeEntity entity, OnEmvProcessListener listener);

    void onICCardWriteback(EmvOnlineEntity entity, OnCardWritebackListener listener);
}
