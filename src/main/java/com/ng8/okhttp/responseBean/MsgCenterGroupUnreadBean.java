package com.ng8.okhttp.responseBean;

import java.io.Serializable;
import java.util.List;

/**
 * @desc TODO(消息中心 点击小红点 的返回数据)
 */
public class MsgCenterGroupUnreadBean extends MsgCenterBaseResponseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null when the response has no content; otherwise one entry per message group.
     */
    public List<MsgGroupUnread> content;

    /**
     * A static nested class, so it can be created without an outer instance.
     */
    public static class MsgGroupUnread {
        public String dateTime;
        public String msgGroup;
        /**
         * A count held as text; callers must parse it before doing arithmetic.
         */
        public String num;

        @Override
        public String toString() {
            return "MsgGroupUnread{" +
                    "dateTime='" + dateTime + '\'' +
                    ", msgGroup='" + msgGroup + '\'' +
                    ", num='" + num + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "MsgCenterGroupUnreadBean{" +
                "content=" + content +
                '}';
    }
}
