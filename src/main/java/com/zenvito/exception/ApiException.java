/*
 * IOException carrying a return code, a message and, optionally, the raw response. getMessage
 * returns retMessage, and toString gives "message:code", for example "Timeout:1001".
 */
package com.zenvito.exception;

import java.io.IOException;

public class ApiException extends IOException {

	public String retCode = "";
	public String retMessage = "";
	public String sourceResponse;

	public ApiException(String errCode, String msg) {
		super(msg);
		retCode = errCode;
		retMessage = msg;
	}

	public ApiException(String errCode, String msg, String sourceResrponse) {
		super(msg);
		retCode = errCode;
		retMessage = msg;
		sourceResponse = sourceResrponse;
	}

	@Override
	public String getMessage() {
		return retMessage;
	}

	@Override
	public String toString() {
		return String.format("%s:%s", retMessage, retCode);
	}
}
