/*
 * Pairs a request state with update content, both fixed at construction; the array is kept by
 * reference, not copied.
 */
package com.dorvovan.oaf.api.terminal;

public class UpdateAppFirmwareEntity {
    private int requestState;
    private byte[] content;

    public UpdateAppFirmwareEntity(int requestState, byte[] content) {
        this.requestState = requestState;
        this.content = content;
    }

    public int getRequestState() {
        return requestState;
    }

    public byte[] getContent() {
        return content;
    }
}
