package com.dorvovan.oaf.api.pinpad;

/**
 * A master key to load, encrypted under the transfer key: indexes and algorithms of both, the key and its check value.
 */
public class MasterKeyEntity {
    private int masterKeyIndex;
    private DesAlgorithmModeEnum masterKeyAlgorithm;
    private int transKeyIndex;
    private DesAlgorithmModeEnum transKeyAlgorithm;
    private byte[] keyData;
    /**
     * The check value lets the reader confirm the decrypted key before it stores it.
     */
    private byte[] checkValue;

    /**
     * The key loads into slot masterKeyIndex and is decrypted with the key in slot transKeyIndex.
     * Both arrays are kept as the same reference.
     */
    public MasterKeyEntity(int masterKeyIndex, DesAlgorithmModeEnum masterKeyAlgorithm, int transKeyIndex, DesAlgorithmModeEnum transKeyAlgorithm, byte[] keyData, byte[] checkValue) {
        this.masterKeyIndex = masterKeyIndex;
        this.masterKeyAlgorithm = masterKeyAlgorithm;
        this.transKeyIndex = transKeyIndex;
        this.transKeyAlgorithm = transKeyAlgorithm;
        this.keyData = keyData;
        this.checkValue = checkValue;
    }

    public int getMasterKeyIndex() {
        return masterKeyIndex;
    }

    public DesAlgorithmModeEnum getMasterKeyAlgorithm() {
        return masterKeyAlgorithm;
    }

    public int getTransKeyIndex() {
        return transKeyIndex;
    }

    public DesAlgorithmModeEnum getTransKeyAlgorithm() {
        return transKeyAlgorithm;
    }

    public byte[] getKeyData() {
        return keyData;
    }

    public byte[] getCheckValue() {
        return checkValue;
    }
}
