/*
 * Holds a merchant number, terminal ID and merchant name, set from strings, from setters, or from
 * a reply laid out as 15 bytes of merchant number, 8 of terminal ID, a 2-byte name length at
 * offsets 23 and 24, and the name from offset 25.
 */
package com.dorvovan.oaf.api.terminal;

import com.dorvovan.common.ByteUtils;

/**
 * @Description 设置商户Entity
 */

public class TerminalTradeEntity {
    private String merchantNum; //商户号 15 位

    private String terminalId; //终端编号 8 位

    private String merchantName;//商户名称

    public TerminalTradeEntity() {
    }

    public TerminalTradeEntity(byte[] bytes) {
        // Null or empty input leaves all fields null; each field is read only when the array is
        // long enough to hold it, so a 20-byte reply sets merchantNum alone.
        if (bytes == null || bytes.length == 0) return;
        byte[] _merchantNum = new byte[15];
        byte[] _terminalId = new byte[8];
        int index = 0;
        if (bytes.length >= 15) {
            System.arraycopy(bytes, index, _merchantNum, 0, _merchantNum.length);
            // new String(byte[]) decodes with the platform default charset.
            merchantNum = new String(_merchantNum);
            index += _merchantNum.length;
        }
        if (bytes.length >= 23) {
            System.arraycopy(bytes, index, _terminalId, 0, _terminalId.length);
            terminalId = new String(_terminalId);
            index += _terminalId.length;
        }
        if (bytes.length >= 25) {
            int contentLen = ByteUtils.bcdByteArray2Int(bytes[23], bytes[24]);
            index += 2;
            // The name needs 25 plus the decoded length in bytes; a decoded length of 0 gives an
            // empty name.
            byte[] _merchantName = new byte[contentLen];
            System.arraycopy(bytes, index, _merchantName, 0, _merchantName.length);
            merchantName = new String(_merchantName);
        }
    }

    public TerminalTradeEntity(String merchantNum, String terminalId, String merchantName) {
        this.merchantNum = merchantNum;
        this.terminalId = terminalId;
        this.merchantName = merchantName;
    }

    public String getMerchantNum() {
        return merchantNum;
    }

    public void setMerchantNum(String merchantNum) {
        this.merchantNum = merchantNum;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }
}
