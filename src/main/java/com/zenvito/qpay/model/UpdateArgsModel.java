/*
 * Filled by UpdateArgsConverter; tmkCheckValue is set only when the reply's key string is exactly
 * 24 characters long, and otherwise stays null.
 */
package com.zenvito.qpay.model;

public class UpdateArgsModel {
    /**
     * 终端编号
     */
    public String terminalCode;
    /**
     * 商户号
     */
    public String storeCode;
    /**
     * 主密钥
     */
    public String tmk;
    /**
     * 主密钥check校验值
     */
    public String tmkCheckValue;
}
