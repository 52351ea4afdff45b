/*
 * Wraps a response whose payload is a list of TradeItemBean records, added on top of the fields
 * inherited from BaseResponseBean.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页交易展示实体类
 */
public class TradeManagerBean extends BaseResponseBean implements Serializable {
    /**
     * Starts as an empty list, so getObject returns null only after setObject has been given null.
     */
    private ArrayList<TradeItemBean> object = new ArrayList<TradeItemBean>();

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
