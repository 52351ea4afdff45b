/*
 * Adds content, isSend and url strings to the inherited code and msg for the unread-count reply.
 */
package com.ng8.okhttp.responseBean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * @desc TODO(消息中心 获取未读信息 的返回数据)<br/>
 */
public class MsgCenterUnReadNumBean extends MsgCenterBaseResponseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String content;
    public String isSend;
    public String url;

    /**
     * Joins only the non-empty values among content, isSend and url, with no separator, so content
     * "3", isSend "1" and url null give "31"; code and msg are left out.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(content)) {
            sb.append(content);
        }
        if (!TextUtils.isEmpty(isSend)) {
            sb.append(isSend);
        }
        if (!TextUtils.isEmpty(url)) {
            sb.append(url);
        }
        return sb.toString();
    }
}
