package com.dorvovan.oaf.api.pinpad;

/**
 * A PIN entered on the reader: the PIN block and its encoding.
 */
public class InputPinEntity {
    private byte[] data;
    /**
     * The encoding arrives as a plain int, not as an enum.
     */
    private int codec;

    public InputPinEntity(byte[] data, int codec) {
        this.data = data;
        this.codec = codec;
    }

    public byte[] getData() {
        return data;
    }

    public int getCodec() {
        return codec;
    }
}
