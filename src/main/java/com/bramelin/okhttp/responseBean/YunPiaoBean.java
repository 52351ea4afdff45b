/*
 * Holds a result code, a result message and a nested data record, all as public fields. The outer
 * toString embeds the inner record's own toString, which hides the password value.
 */
package com.bramelin.okhttp.responseBean;

import java.io.Serializable;

/**
 * 云票通实体类
 */

public class YunPiaoBean implements Serializable {

    /**
     * Fixing serialVersionUID at 1 stops Java serialization from deriving one from the class
     * shape. Compatible changes such as added fields then do not by themselves break reading older
     * serialized instances.
     */
    private static final long serialVersionUID = 1L;

    public String resultCode;
    public String resultMsg;
    public YunPiaoData data;

    /**
     * YunPiaoData is a non-static inner class. Under Java serialization its hidden reference to
     * the enclosing YunPiaoBean is written along with it.
     */
    class YunPiaoData implements Serializable {

        public String createTime;
        public String customerNo;
        public String customerType;
        public String entName;
        public String openId;
        public String optimistic;
        public String password;
        /**
         * status
         * 0：开通中
         * 1：已开通
         * 2：冻结
         * 3：注销
         * 4：待审核
         * 5：审核失败
         */
        public String status;
        public String taxNo;
        public String userName;

        @Override
        public String toString() {
            // password prints as *** whenever it is set and as null otherwise, so "abc" gives
            // password='***' and the value itself never appears in this string.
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

    @Override
    public String toString() {
        return "YunPiaoBean{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                ", data=" + data +
                '}';
    }
}
