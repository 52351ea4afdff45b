package com.ng8.mobile.client.bean.extra;

/** A province or city of the area pickers: the name shown and its area code. */
public class AreaBean extends IdTextItem {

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

    /**
     * The area code doubles as the item id, so setId also changes what getAreaCode returns.
     */
    @Override
    public String getId() {
        return areaCode;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void setId(String id) {
        this.areaCode = id;
    }
}
