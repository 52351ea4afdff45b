package com.dornenex.pos;

/**
 * The card's data after the issuer's answer (TLV).
 */
public class OnlineResponse {
    private byte[] data;

    public OnlineResponse(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
