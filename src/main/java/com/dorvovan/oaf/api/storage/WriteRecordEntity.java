/*
 * Reads a write-record status as the signed first byte; an empty array throws.
 */
package com.dorvovan.oaf.api.storage;

public class WriteRecordEntity {
    private int state;

    public WriteRecordEntity(byte[] bytes) {
        state = bytes[0];
    }

    public int getState() {
        return state;
    }
}
