/*
 * Adds nothing to MsgCenterBaseResponseBean; the reply carries only the inherited code and msg.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/**
 * @desc TODO(消息中心 注册极光通知后 的返回数据)
 */
public class MsgCenterRegisterJPushBean extends MsgCenterBaseResponseBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
