/*
 * IOException that carries a response code and message; its constants are mostly two-character
 * codes, plus "-100", that callers may pass as retCode.
 */
package com.zenvito.qpay.exception;

import java.io.IOException;

public class MobileTransException extends IOException {
	
	public static final String OLD_IP ="94";
	public static final String NEW_IP ="90";
	public static final String LOGIN_TIMEOUT ="08";
	public static final String NO_LOGIN ="01";
	public static final String MAC_CHECK_ERROR ="77";
	public static final String BIND_ERROR ="12";
	public static final String CONNECT_ERROR ="10";
	public static final String DEFAULT_ERROR ="-100";
	public static final String UNKNOWN_ERROR ="96";
	public static final String MAC_ERROR ="02";
    public String retCode ="";
    public String retMessage ="";

    /**
     * The message also goes to super, so getMessage() returns retMessage, and both fields take the
     * given values, even null.
     */
    public MobileTransException(String retCode, String retMessage) {
        super(retMessage);
        this.retCode = retCode;
        this.retMessage = retMessage;
    }
}
