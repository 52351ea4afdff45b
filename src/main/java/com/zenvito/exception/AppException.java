/*
 * Checked exception with an integer code; the code stays 0 when built with the message-only
 * constructor.
 */
package com.zenvito.exception;

public class AppException extends Exception{
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        // Both parts hold the same text, so a message of "timeout" reads "timeout, timeout".
        return message + ", " + super.getMessage();
    }

    public AppException(String detailMessage) {
        super(detailMessage);
        message = detailMessage;
    }

    public AppException(int code, String detailMessage) {
        this(detailMessage);
        this.code = code;
    }
}
