/*
 * Response for the detail of one credit card activity. It extends BaseResponseBean and adds
 * object, whose nested CreditDetailData holds the activity's texts, image address and time
 * strings. Both toString methods list the fields for logging, and the outer one embeds the inner
 * one.
 */
package com.ng8.okhttp.responseBean;

/**
 * 信用卡活动详情
 */

public class CreditActivityDetailBean extends BaseResponseBean {
    /**
     * Fixes the serial version identifier instead of letting Java compute one from the shape of
     * the class.
     */
    private static final long serialVersionUID = 1L;

    public CreditDetailData object;

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * CreditActivityDetailBean.
     */
    public class CreditDetailData {

        public String activityAlert;//活动警示信息
        public String activityContent;//活动信息
        public String activityObject;//适用对象
        public String alertStatus;  //警示状态
        public String bigImgUrl;//图片地址
        public String endTime;       //结束时间
        public String startTime;   //开始时间
        public String title;   //活动标题
        public String prizeContent;  //奖励信息

        @Override
        public String toString() {
            return "CreditDetailData{" +
                    "activityAlert='" + activityAlert + '\'' +
                    ", activityContent='" + activityContent + '\'' +
                    ", activityObject='" + activityObject + '\'' +
                    ", alertStatus='" + alertStatus + '\'' +
                    ", bigImgUrl='" + bigImgUrl + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", title='" + title + '\'' +
                    ", prizeContent='" + prizeContent + '\'' +
                    '}';
        }
    }

    /**
     * When object is null, the result contains the text null.
     */
    @Override
    public String toString() {
        return "CreditActivityDetailBean{" +
                "object=" + object +
                '}';
    }
}
