/*
 * Holds one decoded server reply. Each convention's code and message pair has its own String
 * field, and the same type T types all three payload slots, so a reply fills only its own
 * convention's fields and leaves the others null. The class has getters and no setters.
 */
package com.net.rx;

/**
 * The JSON envelope of the app's servers. Each service uses one of several code conventions
 * (returnCode/returnMsg, code/msg, success/reason, resultCode/resultMsg, errCode/errMsg); the
 * payload is in data, object or content. {@link ResponseParser} tells them apart.
 */
public class NetResponse<T> {

    private String code;
    private String msg;
    private T data;
    private T object;
    private T content;
    private String returnCode;
    private String returnMsg;
    private String success;
    private String reason;
    private String resultCode;
    private String resultMsg;
    private String errCode;
    private String errMsg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public T getObject() {
        return object;
    }

    public T getContent() {
        return content;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public String getSuccess() {
        return success;
    }

    public String getReason() {
        return reason;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    @Override
    public String toString() {
        // The text leaves out content, reason, resultMsg and errMsg. A reply whose payload or
        // message is only in those fields prints here as if it had none.
        return "NetResponse{code='" + code + "', msg='" + msg + "', returnCode='" + returnCode
                + "', returnMsg='" + returnMsg + "', resultCode='" + resultCode + "', errCode='" + errCode
                + "', success='" + success + "', data=" + data + ", object=" + object + '}';
    }
}
