// Stand-in for the Hezi marketing SDK (not served by any registry): what a trigger is asked to show.
package com.hdhz.hezisdk.bean;

import com.hdhz.hezisdk.listener.HzSDKListener;

public class HzSDKBean {
    private String event;
    private String mobile;
    private String userName;
    private boolean iconAutoHidden;
    private boolean iconAutoPullOver;
    private boolean iconAutoTransparent;
    private int hzBackIcon;
    private int hzBarBackground;
    private int hzBarTitleColor;
    private HzSDKListener hzSDKListener;

    public void setEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIconAutoHidden(boolean iconAutoHidden) {
        this.iconAutoHidden = iconAutoHidden;
    }

    public void setIconAutoPullOver(boolean iconAutoPullOver) {
        this.iconAutoPullOver = iconAutoPullOver;
    }

    public void setIconAutoTransparent(boolean iconAutoTransparent) {
        this.iconAutoTransparent = iconAutoTransparent;
    }

    public void setHzBackIcon(int hzBackIcon) {
        this.hzBackIcon = hzBackIcon;
    }

    public void setHzBarBackground(int hzBarBackground) {
        this.hzBarBackground = hzBarBackground;
    }

    public void setHzBarTitleColor(int hzBarTitleColor) {
        this.hzBarTitleColor = hzBarTitleColor;
    }

    public void setHzSDKListener(HzSDKListener hzSDKListener) {
        this.hzSDKListener = hzSDKListener;
    }

    public HzSDKListener getHzSDKListener() {
        return hzSDKListener;
    }
}
