/*
 * Serializable bundle of sharing and activity settings handed to UIFissionActivity as the
 * "sharebean" extra. UIFissionActivity copies the title, context, yq_url and yq_img into its own
 * fields, forwards actNo to the reward list screen and builds the rule page address from
 * actRuleUrl.
 */
package com.ng8.mobile.ui.fission.olduser;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    private String shareTitle;
    private String shareRule;
    private String shareContext;
    /**
     * Forwarded as the "actno" extra and passed by UICheckReward as the first argument of every
     * getUserInvited call.
     */
    private String actNo;
    /**
     * UIFissionActivity appends a query string carrying loginKey and customerNo to this value.
     */
    private String actRuleUrl;
    private String yq_img;
    private String yq_url;

    public String getYq_url() {
        return yq_url;
    }

    public void setYq_url(String yq_url) {
        this.yq_url = yq_url;
    }

    public String getYq_img() {
        return yq_img;
    }

    public void setYq_img(String yq_img) {
        this.yq_img = yq_img;
    }

    public String getActRuleUrl() {
        return actRuleUrl;
    }

    public void setActRuleUrl(String actRuleUrl) {
        this.actRuleUrl = actRuleUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareRule() {
        return shareRule;
    }

    public void setShareRule(String shareRule) {
        this.shareRule = shareRule;
    }

    public String getShareContext() {
        return shareContext;
    }

    public void setShareContext(String shareContext) {
        this.shareContext = shareContext;
    }

    public String getActNo() {
        return actNo;
    }

    public void setActNo(String actNo) {
        this.actNo = actNo;
    }

    @Override
    public String toString() {
        // Returns Object's default text, not the field values.
        return super.toString();
    }
}
