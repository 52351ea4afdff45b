package com.dorvovan.oaf.api.pinpad;

/**
 * A MAC the reader made.
 */
public class CalculationMacEntity {
    private byte[] macData;

    /**
     * The array is kept as the same reference, not copied.
     */
    public CalculationMacEntity(byte[] macData) {
        this.macData = macData;
    }

    public byte[] getMacData() {
        return macData;
    }
}
