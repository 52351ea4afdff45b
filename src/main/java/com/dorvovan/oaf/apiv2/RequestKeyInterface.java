package com.dorvovan.oaf.apiv2;

import com.dorvovan.oaf.key.EncryptionDecrypt;
import com.dorvovan.oaf.key.FileBean;
import com.dorvovan.oaf.key.WorkingKeys;

/**
 * This interface is for key API which provides by interface package, key package and algorithm package for OEM
 */
public interface RequestKeyInterface {

    /**
     * <P>
     * request to check the key, and callback method
     * {@link CallBackKeyInterface#onReceiveCheckKeyResult(CheckKeyResult)}
     * </p>
     *
     * @param mKeyType which type
     * @param keyValue key
     */
    void requestCheckKey(int mKeyType, String keyValue);

    /**
     * <P>
     * set mac data,
     * {@link CallBackKeyInterface#onReceiveSetMac(byte[])}
     * </p>
     *
     * @param mac_data which mac data
     */
    void onRequestSetMac(byte[] mac_data);


    /**
     * <P>
     * update the master key,
     * {@link CallBackKeyInterface#onReceiveUpdateMasterKey(int)}
     * </p>
     *
     * @param mKeyType      key type
     * @param masterKeyIdx  master key index
     * @param encryptionKey the key to update
     */
    void requestUpdateMasterKey(int mKeyType, int masterKeyIdx, byte[] encryptionKey);

    /**
     * <p>
     * update the private key,
     * {@link CallBackKeyInterface#onReceiveUpdatePrivateKey(int)}
     * </p>
     *
     * @param keyLen       key length
     * @param useKeyIndex  key index
     * @param encryFileKey file object
     */
    void requestUpdatePrivateKey(int keyLen, int useKeyIndex, FileBean encryFileKey);

    /**
     * <P>
     * request to set the PBOC public key,
     * {@link CallBackKeyInterface#onReceivePbocSetPublicKey(Result1LLVar)}
     * </p>
     *
     * @param len length of the public key data
     * @param arr public key data
     */
    void requestPbocSetPublicKey(int len, byte[] arr);

    /**
     * <p>
     * update the working keys,
     * {@link CallBackKeyInterface#onReceiveUpdateWorkingKey(int)}
     * </p>
     *
     * @param keyType    key type
     * @param masterIdx  master key index
     * @param workingKey working key about {@link WorkingKeys.WorkingKey}
     */
    void requestUpdateWorkingKey(int keyType, int masterIdx, WorkingKeys.WorkingKey[] workingKey);

    /**
     * <p>
     * calculate encryption and decryption
     * </p>
     *
     * @param keyType       key type
     * @param masterKeyIdx  master key number
     * @param keyIdx        key index
     * @param InitVectorLen The length of initialization vector data
     * @param rawData       data to be encrypted or decrypted
     * @param ivInit        Initialize vector data
     *                      <p>
     *                      {@link CallBackKeyInterface#onReceiveDataEncryptionAndDecrypt(Result1LLVar)}
     */
    void requestDataEncryptionAndDecrypt(int keyType, int masterKeyIdx, int keyIdx, int InitVectorLen, byte[] rawData, byte[] ivInit);


    /**
     * <p>
     * verify the mac by master-key and key types
     * <br/>
     * return a code by {@link CallBackKeyInterface#onReceiveCheckMAC(int)}
     * </p>
     *
     * @param mKeyType             key type
     * @param masterIdx            master key index
     * @param encryptArithmeticFun computing method
     * @param RawData              HEX format
     * @param cipherText           ciphertext data, HEX format
     * @param InitVector           iv
     */
    void requestCheckMAC(int mKeyType, int masterIdx, int encryptArithmeticFun, byte[] RawData, byte[] cipherText, byte[] InitVector);

    /**
     * <p>
     * load encrypted master-key
     * {@link CallBackKeyInterface#onReceiveLoadEncryptMKey(int)}
     * </p>
     *
     * @param Ktype         key type
     * @param keyIndex      key index
     * @param Algr          Encryption algorithm
     * @param SymDataLen    Symmetric key length
     * @param SymmetricKey  Symmetric key data to be updated
     * @param DataCalculate The data used to calculate the key check value
     */
    void requestUpdateEncMasterKey(int Ktype, int keyIndex, int Algr, int SymDataLen, byte[] SymmetricKey, byte[] DataCalculate);

    /**
     * <P>
     * loads the AIDs into the transaction system
     * {@link CallBackKeyInterface#onReceivePbocSetAID(Result1LLVar)}
     * </p>
     */
    void requestPbocSetAID(int aidNamecount, byte[] AidNameDataSAll);

    /**
     * <p>
     * set the public key certificate
     * {@link CallBackKeyInterface#onReceiveSetPKCertificate(Result1LLVar)}
     * </p>
     */
    void requestSetPKCertificate(int count, byte[] DatalValue);

    /**
     * <p>
     * clear encryption,
     * {@link CallBackKeyInterface#onReceiveDesByTmsKey(byte[])}
     * </p>
     */
    void requestDesByTmsKey(EncryptionDecrypt TmsEncryptionDecrypt);

    /**
     * <p>
     * get obtained 21 parameters
     * {@link CallBackKeyInterface#onReceiveTwentyOneInfo(DeviceTwentyOne)}
     * </p>
     */

    void getDeviceTwentyOneInfo(String Id);


}
