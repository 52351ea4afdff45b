/*
 * Groups a list of TouchListItemBean rows with a size and an isShowPay flag.
 */
package com.zenvito.qpay.bean;

import java.util.ArrayList;

public final class TouchListDataBean {

    private int size;
    private boolean isShowPay;
    private ArrayList<TouchListItemBean> data;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isShowPay() {
        return isShowPay;
    }

    public void setShowPay(boolean showPay) {
        isShowPay = showPay;
    }

    /**
     * Returns the list as set, so it is null until setData is called, and size is stored
     * separately rather than derived from it.
     */
    public ArrayList<TouchListItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<TouchListItemBean> data) {
        this.data = data;
    }
}
