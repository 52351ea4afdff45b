/*
 * Holds result code strings as interface constants, implicitly public static final.
 */
package com.zenvito.qpay.error;

public interface ResultCode {

    //通用结果码
    String success = "00"; //成功
    String pending = "09";

    /**
     * Values 10, 12 and 94 also appear in RetCodeException under other names.
     */
    String connectError = "10";
    String loginFailed = "11";
    String bindError = "12";

    String serverBusy = "91";
    String serverMaintenance = "92";
    String tokenInvalid = "93";
    String oldIp = "94";

    /**
     * Unlike the two-digit codes above, the auth pair use a letter prefix.
     */
    String authFailed = "A01";
    String authSuccess = "A00";
}
