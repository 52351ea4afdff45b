package com.dornenex.pos;

/**
 * The chip data (TLV) of an IC read, for field 55.
 */
public class EmvData {
    private byte[] emvDataInfo;

    public byte[] getEmvDataInfo() {
        return emvDataInfo;
    }

    public void setEmvDataInfo(byte[] emvDataInfo) {
        this.emvDataInfo = emvDataInfo;
    }
}
