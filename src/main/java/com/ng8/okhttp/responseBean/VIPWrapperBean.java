/*
 * Holds a response with a status, a message and a ContentData payload, all as public fields with
 * no accessors.
 */
package com.ng8.okhttp.responseBean;

public class VIPWrapperBean {
    public ContentData content;
    public String status;
    public String msgStr;

    @Override
    public String toString() {
        return "VIPWrapperBean{" +
                "content=" + content +
                ", status='" + status + '\'' +
                ", msgStr='" + msgStr + '\'' +
                '}';
    }

    /**
     * A non-static inner class, so each ContentData needs an enclosing VIPWrapperBean, and code
     * outside must create it as outer.new ContentData().
     */
    public class ContentData {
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
}
