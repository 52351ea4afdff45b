/*
 * Serializable activity item whose JSON keys differ from its field names. Gson's @SerializedName
 * maps code to id, name to itemTitle, openTime to itemTime and singleLimit to itemDes, while
 * itemLabel and isGray keep their own names. The accessors are plain pass-throughs.
 */
package com.ng8.okhttp.responseBean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScrollerEntity implements Serializable{
    @SerializedName(value = "code")
    private String id ;
    @SerializedName(value = "name")
    private String itemTitle; //活动名称
    private String itemLabel; //活动标签
    @SerializedName(value = "openTime")
    private  String itemTime; //活动时间
    /**
     * Filled from the singleLimit key, not from a key named itemDes, so changing the annotation
     * value changes which JSON key Gson reads.
     */
    @SerializedName(value = "singleLimit")
    private  String itemDes; //活动详情
    private String isGray; //1：未抽过  2：已抽过

    public String getIsGray() {
        return isGray;
    }

    public void setIsGray(String isGray) {
        this.isGray = isGray;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemLabel() {
        return itemLabel;
    }

    public void setItemLabel(String itemLabel) {
        this.itemLabel = itemLabel;
    }

    public String getItemTime() {
        return itemTime;
    }

    public void setItemTime(String itemTime) {
        this.itemTime = itemTime;
    }

    public String getItemDes() {
        return itemDes;
    }

    public void setItemDes(String itemDes) {
        this.itemDes = itemDes;
    }
}
