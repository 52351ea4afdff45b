/*
 * Carries one advertising entry on top of the shared status fields inherited from
 * BaseResponseBean: an image address, a target address, a scene value and a black/white list type.
 * All four are plain strings with unchecked getters and setters, so each stays null until set.
 * Serializable lets the whole object, inherited fields included, be stored or passed as one unit.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/**
 * @ClassName: ActivityBean
 * @Description:活动页
 */
public class ActivityBean extends BaseResponseBean implements Serializable {
    /**
     * advertisingPictureUrl : 图片地址
     * advertisingDetailsUrl : 跳转地址
     * advertisingType : 场景
     * advertisingAdwhiteListType :黑白名单
     */
    private String advertisingPictureUrl;
    private String advertisingDetailsUrl;
    private String advertisingType;
    /**
     * Held as a free string; nothing here limits it to particular list-type values.
     */
    private String advertisingAdwhiteListType;

    public String getAdvertisingPictureUrl() {
        return advertisingPictureUrl;
    }

    public void setAdvertisingPictureUrl(String advertisingPictureUrl) {
        this.advertisingPictureUrl = advertisingPictureUrl;
    }

    public String getAdvertisingDetailsUrl() {
        return advertisingDetailsUrl;
    }

    public void setAdvertisingDetailsUrl(String advertisingDetailsUrl) {
        this.advertisingDetailsUrl = advertisingDetailsUrl;
    }

    public String getAdvertisingType() {
        return advertisingType;
    }

    public void setAdvertisingType(String advertisingType) {
        this.advertisingType = advertisingType;
    }

    public String getAdvertisingAdwhiteListType() {
        return advertisingAdwhiteListType;
    }

    public void setAdvertisingAdwhiteListType(String advertisingAdwhiteListType) {
        this.advertisingAdwhiteListType = advertisingAdwhiteListType;
    }
}
