/*
 * Serializable response model for partner and activity data: partner flag and code, an address,
 * advertising picture, validity time and link, activity number and picture, and member type. It
 * adds only getters and setters to BaseResponseBean, so values are stored exactly as set.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/**
 * Under Java serialization, the inherited BaseResponseBean fields are written only if that class
 * is itself Serializable; otherwise they are rebuilt by its no-argument constructor on read.
 */
public class PartnerActivityResultBean extends BaseResponseBean implements Serializable {

    //合作伙伴的标记
    private String isPartner;
    //活动的标记
    private String isActivity;
    //合作伙伴的编码
    private String partnerCode;
    /**
     * Address string with no comment of its own; it is stored and returned by getUrl unchanged.
     */
    private String url;
    //广告图片
    private String adsPicturePath;
    //广告有效时间
    private String inEffTime;
    //广告地址
    private String adsPath;
    //活动编号
    private String actNo;
    //活动图片
    private String activityPath;
    //会员类型
    private String userType;

    public String getIsPartner() {
        return isPartner;
    }

    public void setIsPartner(String isPartner) {
        this.isPartner = isPartner;
    }

    public String getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(String isActivity) {
        this.isActivity = isActivity;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAdsPicturePath() {
        return adsPicturePath;
    }

    public void setAdsPicturePath(String adsPicturePath) {
        this.adsPicturePath = adsPicturePath;
    }

    /**
     * Returns the advertisement validity time as a raw string; no date parsing happens here, so
     * callers decide its format.
     */
    public String getInEffTime() {
        return inEffTime;
    }

    public void setInEffTime(String inEffTime) {
        this.inEffTime = inEffTime;
    }

    public String getAdsPath() {
        return adsPath;
    }

    public void setAdsPath(String adsPath) {
        this.adsPath = adsPath;
    }

    public String getActNo() {
        return actNo;
    }

    public void setActNo(String actNo) {
        this.actNo = actNo;
    }

    public String getActivityPath() {
        return activityPath;
    }

    public void setActivityPath(String activityPath) {
        this.activityPath = activityPath;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
