/*
 * Response whose data list holds CashItemBean records, reached through a getter and setter.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 领取记录 Bean
 */

public class CashHistoryBean extends BaseResponseBean implements Serializable {

    /**
     * Starts empty; setData may replace it with any list, null included.
     */
    private ArrayList<CashItemBean> data = new ArrayList<>();

    public ArrayList<CashItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<CashItemBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints the list through its own toString, so each CashItemBean is shown in full.
        return "CashHistoryBean{" +
                "data=" + data +
                '}';
    }

}
