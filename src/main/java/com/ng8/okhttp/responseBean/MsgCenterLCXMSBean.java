/*
 * Adds a list of MsgCenterListVO items to the inherited code and msg. Its toString prints only the
 * list, not code or msg.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;
import java.util.List;

/**
 * @desc TODO(消息中心 联次性码属 的返回数据)
 */
public class MsgCenterLCXMSBean extends MsgCenterBaseResponseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<MsgCenterListVO> content;


    @Override
    public String toString() {
        return "MsgCenterLCXMSBean{" +
                "content=" + content +
                '}';
    }
}
