/*
 * Parses a stored-record reply: status in byte 0, record type in byte 1, a payload length decoded
 * from bytes 2 and 3, and the payload copied from offset 4 into record.
 */
package com.dorvovan.oaf.api.storage;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;

public class ResultRecordEntity {
    private int state, type;
    private byte[] record;

    public ResultRecordEntity(byte[] bytes) {
        parse(bytes);
    }

    /**
     * Needs at least 4 bytes plus the decoded length, or arraycopy throws.
     */
    private void parse(byte[] bytes) {
        state = bytes[0];
        type = bytes[1];
        int len = ByteUtils.bcdByteArray2Int(bytes[2], bytes[3]);
        LogUtils.debug("len:{}", len);
        // A length of 0 gives an empty record rather than null.
        if (len > 0) {
            byte[] temp = new byte[len];
            System.arraycopy(bytes, 4, temp, 0, len);
            record = temp;
        } else {
            record = new byte[0];
        }
    }

    public byte[] getRecord() {
        return record;
    }
}
