/*
 * One message-centre list entry: ids, user number, text fields, times kept as strings, a link and
 * jump parameters; toString prints all thirteen fields, quoting the strings.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/**
 * @desc TODO(消息中心 的列表数据对象)
 */
public class MsgCenterListVO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * id是公告的id，announceId是用来查重
     */
    public int _id;
    /**
     * id, announceId and userRead are Integer and stay null until set, so unboxing them without a
     * null check throws NullPointerException; _id above is a primitive int and starts at 0.
     */
    public Integer id;
    public String userNo;
    public String contentTxt;
    public String title;
    public String summary;
    public String sendTime;
    public String msgGroup;
    public Integer announceId;
    public String createTime;
    public String url;
    public Integer userRead;
    public String redirectParams; // 跳转参数

    @Override
    public String toString() {
        return "MsgCenterListVO{" +
                "_id=" + _id +
                ", id=" + id +
                ", userNo='" + userNo + '\'' +
                ", contentTxt='" + contentTxt + '\'' +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", msgGroup='" + msgGroup + '\'' +
                ", announceId=" + announceId +
                ", createTime='" + createTime + '\'' +
                ", url='" + url + '\'' +
                ", userRead=" + userRead +
                ", redirectParams='" + redirectParams + '\'' +
                '}';
    }
}
