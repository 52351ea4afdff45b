/*
 * Parses a printer response frame into a declared length and a payload, using a header layout that
 * depends on the protocol version; the optional instruction tag names the command the response
 * answers and is null with the two-argument constructor.
 */
package com.dorvovan.oaf.api.printer;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.oaf.api.common.ResultEntity;

public class PrinterResultEntity extends ResultEntity {
    private int length;
    private byte[] content;
    private int version = 2;
    private INSTRUCTION instruction;

    public PrinterResultEntity(byte[] bytes, int version) {
        super(bytes);
        this.version = version;
        parse(bytes);
    }

    public PrinterResultEntity(byte[] bytes, int version, INSTRUCTION instruction) {
        super(bytes);
        this.version = version;
        this.instruction = instruction;
        parse(bytes);
    }

    /**
     * Version 1 takes the length from bytes[1] and copies content from offset 2; other versions
     * take it from bytes[1] and bytes[2] and copy from offset 3. The length is capped at the bytes
     * actually present, so a declared 10 with 6 trailing bytes gives 6. A zero length or a frame
     * shorter than the header leaves content null.
     */
    protected void parse(byte[] bytes) {
        if (version == 1) {
            if (bytes.length >= 2) {
                length = ByteUtils.bcdByteArray2Int((byte) 0x00, bytes[1]);
                if (length > 0) {
                    length = Math.min(length, bytes.length - 2);
                    content = new byte[length];
                    System.arraycopy(bytes, 2, this.content, 0, length);
                }
            }
        } else {
            if (bytes.length >= 3) {
                length = ByteUtils.bcdByteArray2Int(bytes[1], bytes[2]);
                if (length > 0) {
                    length = Math.min(length, bytes.length - 3);
                    content = new byte[length];
                    System.arraycopy(bytes, 3, this.content, 0, length);
                }
            }
        }
    }

    public int getLength() {
        return length;
    }

    public byte[] getVar() {
        return content;
    }

    public INSTRUCTION getInstruction() {
        return instruction;
    }

    public enum INSTRUCTION {
        CMD_PRINT_INIT,
        CMD_PRINT_INFO,
        CMD_PRINT_GET_STATE,
        CMD_PRINT_WRITE_CONTENT,
        CMD_PRINT_SET_SPACE_LINE,
        CMD_PRINT_SET_CONCENTRATION,
    }
}
