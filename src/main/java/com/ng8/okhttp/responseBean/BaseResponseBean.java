/*
 * Base for most response beans, holding three pairs of status and message strings (success and
 * reason, errCode and errMsg, returnCode and returnMsg) plus code and msg, with nothing that picks
 * one pair over another.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class BaseResponseBean implements Serializable{
    /**
     * Fixes the serialized version of this class's own fields; subclasses declare none in this
     * document, so theirs are computed by Java.
     */
    private static final long serialVersionUID = 1L;

    public String success;

    public String reason;

    public String errCode;

    public String errMsg;

    public String returnCode;

    public String returnMsg;

    public String code;

    public String msg;

    @Override
    public String toString() {
        return "BaseResponseBean{" +
                "success='" + success + '\'' +
                ", reason='" + reason + '\'' +
                ", errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", returnCode='" + returnCode + '\'' +
                ", returnMsg='" + returnMsg + '\'' +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
