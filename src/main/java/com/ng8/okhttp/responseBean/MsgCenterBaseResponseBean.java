/*
 * Base for the message-centre responses: a status code and message that subclasses inherit;
 * toString prints only these two, each in single quotes.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/**
 * @desc TODO(消息中心 请求接口 返回数据的基类)
 */
public class MsgCenterBaseResponseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * code:0000 成功
     */
    public String code;
    public String msg;

    @Override
    public String toString() {
        return "MsgCenterBaseResponseBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
