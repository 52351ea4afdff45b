package com.ng8.mobile.client.bean.extra;

import java.io.Serializable;

/** A province or city of the area pickers: the name shown and its area code. */
public class AreaBean implements Serializable {

    private String text;
    private String areaCode;

    public AreaBean(String text, String areaCode) {
        this.text = text;
        this.areaCode = areaCode;
    }

    public String getText() {
        return text;
    }

    public String getAreaCode() {
        return areaCode;
    }
}
