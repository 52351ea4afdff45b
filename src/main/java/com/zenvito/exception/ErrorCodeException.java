/*
 * Exception that keeps its own code and message and does not pass the message to the superclass;
 * getMessage and getErrorMsg both return that message, and the code is 0 unless one is given.
 */
package com.zenvito.exception;

/**
 * 带错误码的异常
 */

public class ErrorCodeException extends Exception {

    private int mErrorCode;
    private String mErrorMessage = "";

    public ErrorCodeException(int code, String message) {
        mErrorCode = code;
        mErrorMessage = message;
    }

    public ErrorCodeException(String message) {
        mErrorMessage = message;
    }

    @Override
    public String getMessage() {
        return mErrorMessage;
    }

    public String getErrorMsg() {
        return mErrorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
