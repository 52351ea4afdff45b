package com.dorvovan.oaf.api.pinpad;

/**
 * A working key to load, encrypted under the master key, with its check value.
 */
public class WorkingKeyEntity {
    private WorkKeyTypeEnum workKeyType;
    private DesAlgorithmModeEnum algorithm;
    private byte[] keyData;
    /**
     * Both arrays are kept as the same reference, so later changes to them show through.
     */
    private byte[] checkValue;

    /**
     * There is no master key index here; loadWorkingKey gives one for the whole list.
     */
    public WorkingKeyEntity(WorkKeyTypeEnum workKeyType, DesAlgorithmModeEnum algorithm, byte[] keyData, byte[] checkValue) {
        this.workKeyType = workKeyType;
        this.algorithm = algorithm;
        this.keyData = keyData;
        this.checkValue = checkValue;
    }

    public WorkKeyTypeEnum getWorkKeyType() {
        return workKeyType;
    }

    public DesAlgorithmModeEnum getAlgorithm() {
        return algorithm;
    }

    public byte[] getKeyData() {
        return keyData;
    }

    public byte[] getCheckValue() {
        return checkValue;
    }
}
