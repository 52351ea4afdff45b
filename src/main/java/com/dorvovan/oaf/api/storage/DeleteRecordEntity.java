/*
 * Reads a delete-record status as the signed first byte, so 0xFF gives -1; an empty array throws.
 */
package com.dorvovan.oaf.api.storage;

public class DeleteRecordEntity {
    private int state;

    public DeleteRecordEntity(byte[] bytes) {
        state = bytes[0];
    }

    public int getState() {
        return state;
    }
}
