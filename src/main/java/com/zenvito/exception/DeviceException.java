/*
 * Checked exception that carries a device error code and a message. The message is stored only in
 * mErrorMessage and is not passed to the superclass, so getMessage and getErrorMsg return the same
 * value. The code stays 0 when the message-only constructor is used.
 */
package com.zenvito.exception;

public class DeviceException extends Exception {
    private int mErrorCode;
    private String mErrorMessage = "";

    public DeviceException(int code, String message) {
        mErrorCode = code;
        mErrorMessage = message;
    }

    public DeviceException(String message) {
        mErrorMessage = message;
    }

    @Override
    public String getMessage() {
        return mErrorMessage;
    }

    public String getErrorMsg()
    {
        return mErrorMessage;
    }

    public int getErrorCode()
    {
        return mErrorCode;
    }
}
