/*
 * Response with share content and settings: title, text, yq_url and yq_img, share rule, an isShare
 * flag, usable activity and lottery URL, all strings. toString prints all eight fields.
 */
package com.ng8.okhttp.responseBean;

public class ShareConfirmBean extends BaseResponseBean {
    public String shareTitle;
    public String shareContext;
    public String yq_url;
    public String yq_img;
    public String shareRule;
    public String isShare;
    public String usableActivity;
    public String lotteryUrl;


    @Override
    public String toString() {
        return "ShareConfirmBean{" +
                "shareTitle='" + shareTitle + '\'' +
                ", shareContext='" + shareContext + '\'' +
                ", yq_url='" + yq_url + '\'' +
                ", yq_img='" + yq_img + '\'' +
                ", shareRule='" + shareRule + '\'' +
                ", isShare='" + isShare + '\'' +
                ", usableActivity='" + usableActivity + '\'' +
                ", lotteryUrl='" + lotteryUrl + '\'' +
                '}';
    }
}
