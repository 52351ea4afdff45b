package com.zenvito.qpay.model;

/**
 * Sign-in result holding the working keys and their check values.
 */
public class SignModel {
    public String patchNo;
    public String year;//请求时间yyMMdd
    public String macKey;//macKey密钥
    public String pinKey;//pinKey密钥
    public String macKeyCv;//MacKey检查位
    public String pinKeyCv;//pinKey检查位
}
