/*
 * Parses an update reply: a signed status byte at offset 0, a two-character ASCII code from bytes
 * 1 and 2, and a fixed 20-byte content block from offset 3.
 */
package com.dorvovan.oaf.api.terminal;

import com.dorvovan.common.ByteUtils;

public class ResultUpdateAppFirmwareEntity {
    private int respondState;
    private String respondCode;
    private byte[] content;

    /**
     * Null or empty input leaves all fields at their defaults; any other input needs at least 23
     * bytes.
     */
    private void parse(byte[] bytes){
        if (bytes == null || bytes.length <= 0) {
            return;
        }
        respondState = bytes[0];
        respondCode = ByteUtils.asciiByteArray2String(new byte[]{bytes[1], bytes[2]});
        byte[] temp = new byte[20];
        System.arraycopy(bytes, 3, temp, 0, 20);
        content = temp;
    }

    public ResultUpdateAppFirmwareEntity(byte[] bytes){
        parse(bytes);
    }

    public int getRespondState() {
        return respondState;
    }

    public String getRespondCode() {
        return respondCode;
    }

    public byte[] getContent() {
        return content;
    }
}
