/*
 * Holds a nested content object plus status and message strings in public fields. toString
 * delegates to ContentData's own toString for the content part.
 */
package com.bramelin.okhttp.responseBean;

/**
 * VIP对接第三方的文件
 */

public class VIPWrapperBean {

    public ContentData content;
    public String status;
    public String msgStr;

    /**
     * ContentData is a non-static inner class, so an instance created with new needs an enclosing
     * VIPWrapperBean. content stays null until assigned, and then prints as content=null.
     */
    public class ContentData {
        /**
         * isAct
         * M000
         * mcc
         * MER0005
         */

        public String isAct;
        public String mcc;

        @Override
        public String toString() {
            return "ContentData{" +
                    "isAct='" + isAct + '\'' +
                    ", mcc='" + mcc + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "VIPWrapperBean{" +
                "content=" + content +
                ", status='" + status + '\'' +
                ", msgStr='" + msgStr + '\'' +
                '}';
    }
}
