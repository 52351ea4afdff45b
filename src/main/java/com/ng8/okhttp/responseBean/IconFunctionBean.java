/*
 * Describes one function icon: a title, a picture URL, a url type, a link to open, an id and an
 * assembly-parameter flag, plus an int drawable value. The class extends BaseResponseBean and is
 * Serializable; its members are plain getters and setters with no logic.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/**
 * 打开功能类型
 */
public class IconFunctionBean extends BaseResponseBean implements Serializable {
    /**
     * Kept as text rather than a boolean, so callers compare it as a string.
     */
    private String isAssemblyParam;//是否为组装参数
    private String iconName;//首页标题

    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int drawbleRecose;

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    private String pictureUrl;//首页图片

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }


    private String urlType;//对应url请求

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }


    private String forwardUrl;//需要打开的链接

    public String getForwardUrl() {
        return forwardUrl;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }


    public int getDrawbleRecose() {
        return drawbleRecose;
    }

    public void setDrawbleRecose(int drawbleRecose) {
        this.drawbleRecose = drawbleRecose;
    }

    private String iconId;
    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }
    public String getIsAssemblyParam() {
        return isAssemblyParam;
    }

    public void setIsAssemblyParam(String isAssemblyParam) {
        this.isAssemblyParam = isAssemblyParam;
    }
}
