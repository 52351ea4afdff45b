/*
 * Carries an error from a web-service call, with either an integer code or a string return code
 * plus optional content, alongside a message. The message lives in its own field instead of in
 * Exception's, so getMessage and toString read that field.
 */
package com.ng8.mobile.wserror;

/**
 * Title:WebService调用异常管理 Description:
 */
public class WsException extends Exception {

    private static final long serialVersionUID = 1L;
    // 返回的错误信息
    private int errCode;
    private String message;
    private String returnCode;
    private String content;

    public WsException() {
    };

    public WsException(int errCode, String message) {
        this.errCode = errCode;
        this.message = message;
    }

    public WsException(int errCode) {
        this.errCode = errCode;
    }

    public WsException(String message) {
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public WsException(String returnCode, String message, String content) {
        this.returnCode = returnCode;
        this.message = message;
        this.content = content;
    }

    public WsException(String returnCode, String message) {
        this.returnCode = returnCode;
        this.message = message;
    }

    @Override
    public String toString() {
        // Prints only message and errCode; returnCode and content do not appear, and errCode is 0
        // when a string-code constructor was used.
        return "WSError [message=" + message + ", errCode=" + errCode + "]";
    }

}
