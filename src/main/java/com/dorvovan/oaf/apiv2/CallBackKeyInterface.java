package com.dorvovan.oaf.apiv2;

import com.dorvovan.oaf.key.CheckKeyResult;
import com.dorvovan.oaf.key.DeviceTwentyOne;
import com.dorvovan.oaf.key.Result1LLVar;

/**
 * This interface can be used while callback's implemented which should conform with request key interface
 */
public interface CallBackKeyInterface {


    /**
     * <P>
     * callback the response result of {@link RequestKeyInterface#requestCheckKey(int, String)}
     * </p>
     *
     * @param checkKeyResult return the result of checked key
     */
    void onReceiveCheckKeyResult(CheckKeyResult checkKeyResult);

    /**
     * <P>
     * callback the response result of {@link RequestKeyInterface#onRequestSetMac(byte[])}
     * </p>
     *
     * @param bytes return the result
     */
    void onReceiveSetMac(byte[] bytes);

    /**
     * <P>
     * callback the response result of {@link RequestKeyInterface#requestCheckMAC(int, int, int, byte[], byte[], byte[])}
     * </p>
     */
    void onReceiveCheckMAC(int code);

    /**
     * <P>
     * callback the response result of {@link RequestKeyInterface#requestUpdateMasterKey(int, int, byte[])}
     * </p>
     */
    void onReceiveUpdateMasterKey(int code);

    /**
     * <P>
     * callback the response result of {@link RequestKeyInterface#requestUpdatePrivateKey(int, int, FileBean)}
     * </p>
     */
    void onReceiveUpdatePrivateKey(int code);

    /**
     * <P>
     * callback the response result of {@link RequestKeyInterface#requestPbocSetPublicKey(int, byte[])}
     * </p>
     */
    void onReceivePbocSetPublicKey(Result1LLVar result);

    /**
     * <P>
     * callback the response result of {@link RequestKeyInterface#requestUpdateWorkingKey(int, int, WorkingKeys.WorkingKey[])}
     * </p>
     */
    void onReceiveUpdateWorkingKey(int code);

    /**
     * <P>
     * callback the response result of {@link RequestKeyInterface#requestDataEncryptionAndDecrypt(int, int, int, int, byte[], byte[])}
     * </p>
     */
    void onReceiveDataEncryptionAndDecrypt(Result1LLVar result);

    /**
     * <P>
     * callback the response result of {@link RequestKeyInterface#getDeviceTwentyOneInfo(String)}
     * </p>
     */
    void onReceiveTwentyOneInfo(DeviceTwentyOne info);

    /**
     * <P>
     * callback the response result of {@link RequestKeyInterface#requestSetPKCertificate(int, byte[])}
     * </p>
     */
    void onReceiveSetPKCertificate(Result1LLVar result);

    /**
     * <P>
     * callback the response result of {@link RequestKeyInterface#requestUpdateEncMasterKey(int, int, int, int, byte[], byte[])}
     * </p>
     */
    void onReceiveLoadEncryptMKey(int code);

    /**
     * <P>
     * callback the response result of {@link RequestKeyInterface#requestPbocSetAID(int, byte[])}
     * </p>
     */
    void onReceivePbocSetAID(Result1LLVar result);

    /**
     * <P>
     * callback the response result of {@link RequestKeyInterface#requestDesByTmsKey(EncryptionDecrypt)}
     * </p>
     */
    void onReceiveDesByTmsKey(byte[] data);
}
