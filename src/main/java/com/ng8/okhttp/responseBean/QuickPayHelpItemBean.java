/*
 * Describes one advertising entry of the quick-pay help carousel: picture, name, detail link, sort
 * key, type, show flag and show window, creation time, state and white-list data. Every field is a
 * public String that is never parsed, so times, sort keys and flags stay as text and any
 * comparison must convert them first. toString lists all fifteen fields in declaration order.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class QuickPayHelpItemBean implements Serializable {
    public String id;
    public String optimistic;
    public String carouselNull;
    public String advertisingPictureUrl;
    public String advertisingName;
    public String advertisingDetailsUrl;
    /**
     * Kept as a String, so sorting on it directly compares text: "10" sorts before "9".
     */
    public String advertisingSort;
    public String advertisingType;
    public String advertisingShow;
    /**
     * The show window's start and end times are plain strings, so checking whether now falls
     * inside the window needs parsing first.
     */
    public String advertisingShowStartTime;
    public String advertisingShowEndTime;
    public String createTime;
    public String state;
    public String advertisingWhiteListId;
    public String advertisingAdwhiteListType;


    @Override
    public String toString() {
        return "QuickPayHelpItemBean{" +
                "id='" + id + '\'' +
                ", optimistic='" + optimistic + '\'' +
                ", carouselNull='" + carouselNull + '\'' +
                ", advertisingPictureUrl='" + advertisingPictureUrl + '\'' +
                ", advertisingName='" + advertisingName + '\'' +
                ", advertisingDetailsUrl='" + advertisingDetailsUrl + '\'' +
                ", advertisingSort='" + advertisingSort + '\'' +
                ", advertisingType='" + advertisingType + '\'' +
                ", advertisingShow='" + advertisingShow + '\'' +
                ", advertisingShowStartTime='" + advertisingShowStartTime + '\'' +
                ", advertisingShowEndTime='" + advertisingShowEndTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", state='" + state + '\'' +
                ", advertisingWhiteListId='" + advertisingWhiteListId + '\'' +
                ", advertisingAdwhiteListType='" + advertisingAdwhiteListType + '\'' +
                '}';
    }
}
