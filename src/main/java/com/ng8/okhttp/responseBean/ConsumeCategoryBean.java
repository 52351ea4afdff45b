/*
 * Serializable holder of a show flag, a city code and a list of ScrollerEntity items. Access goes
 * only through getters and setters, and none of them checks its input.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ConsumeCategoryBean implements Serializable {
    /**
     * A string rather than a boolean, so callers compare its text.
     */
    private String isShow;
    private String cityCode;
    private ArrayList<ScrollerEntity> list;

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean.
     */
    public ArrayList<ScrollerEntity> getList() {
        return list;
    }

    public void setList(ArrayList<ScrollerEntity> list) {
        this.list = list;
    }
}
