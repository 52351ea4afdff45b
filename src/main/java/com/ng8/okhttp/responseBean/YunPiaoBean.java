/*
 * Holds a result code, a message and a YunPiaoData record of customer fields, all as public
 * fields, with a toString at each level. The outer class fixes serialVersionUID at 1, while
 * YunPiaoData declares none, so its stream identity is computed from its structure.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class YunPiaoBean implements Serializable {
    /**
     * Fixed at 1, so serialized YunPiaoBean objects stay readable after compatible class changes;
     * change it only when old streams must be rejected.
     */
    private static final long serialVersionUID = 1L;
    public String resultCode;
    public String resultMsg;
    /**
     * The field is public, but its type YunPiaoData is package-private, so code outside this
     * package cannot name that type or declare variables of it.
     */
    public YunPiaoData data;

    @Override
    public String toString() {
        return "YunPiaoBean{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * A non-static inner class, and every instance is tied to an enclosing YunPiaoBean.
     */
    class YunPiaoData implements Serializable {
        /**
         * Because YunPiaoData holds a hidden reference to its YunPiaoBean, serializing a
         * YunPiaoData on its own also writes the enclosing bean.
         */
        public String createTime;
        public String customerNo;
        public String customerType;
        public String entName;
        public String openId;
        public String optimistic;
        /**
         * The toString below prints every field of this class, but masks the value of this one.
         */
        public String password;
        public String status;
        public String taxNo;
        public String userName;

        /**
         * A null password prints as password='null' and any non-null value as password='***', so
         * the output shows whether a password is set but not its text.
         */
        @Override
        public String toString() {
            return "YunPiaoData{" +
                    "createTime='" + createTime + '\'' +
                    ", customerNo='" + customerNo + '\'' +
                    ", customerType='" + customerType + '\'' +
                    ", entName='" + entName + '\'' +
                    ", openId='" + openId + '\'' +
                    ", optimistic='" + optimistic + '\'' +
                    ", password='" + (password == null ? null : "***") + '\'' +
                    ", status='" + status + '\'' +
                    ", taxNo='" + taxNo + '\'' +
                    ", userName='" + userName + '\'' +
                    '}';
        }
    }


}
