/*
 * Wraps one TouchChooseDataBean; getData creates and keeps an empty one when none was set, so it
 * never returns null.
 */
package com.zenvito.qpay.bean;

public class TouchChoosePageBean {

    private TouchChooseDataBean data;

    public TouchChooseDataBean getData() {
        if (data == null) {
            data = new TouchChooseDataBean();
        }
        return data;
    }

    public void setData(TouchChooseDataBean data) {
        this.data = data;
    }

}
