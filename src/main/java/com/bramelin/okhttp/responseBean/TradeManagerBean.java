/*
 * Wraps a list of trade records on top of BaseResponseBean. Its toString prints only that list,
 * not any inherited fields.
 */
package com.bramelin.okhttp.responseBean;

import com.ng8.okhttp.responseBean.BaseResponseBean;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 交易管理
 */

public class TradeManagerBean extends BaseResponseBean implements Serializable {

    /**
     * Starts as an empty list, so getObject returns non-null unless null is set. The getter hands
     * back this same list, not a copy.
     */
    private ArrayList<TradeItemBean> object = new ArrayList<>();

    public ArrayList<TradeItemBean> getObject() {
        return object;
    }

    public void setObject(ArrayList<TradeItemBean> object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return "TradeManagerBean{" +
                "object=" + object +
                '}';
    }
}
