/*
 * Response wrapper whose data holds the invite-activity permission details: whether the user has
 * joined, the user type, ad and activity links, the activity number and today's start time.
 */
package com.ng8.okhttp.responseBean;

/**
 * 用法: 权限判断实体
 */
public class InvitePermissionBean extends BaseResponseBean {

    public DataBean data;

    /**
     * A non-static inner class, so each DataBean is bound to an enclosing InvitePermissionBean
     * instance.
     */
    public class DataBean {
        /**
         * Held as the text "0" or "1", so callers compare it as a string.
         */
        public String isActivity;//是否参加了活动 0-否 1-是
        public String userType;//用户类型
        public String adsPath;//广告链接
        public String activityPath;//活动链接
        public String actNo;//活动号
        public String inEffTime;//今日活动开始时间

        @Override
        public String toString() {
            return "DataBean{"
                    + "isActivity='" + isActivity + '\''
                    + ", userType='" + userType + '\''
                    + ", adsPath='" + adsPath + '\''
                    + ", activityPath='" + activityPath + '\''
                    + ", actNo='" + actNo + '\''
                    + ", inEffTime='" + inEffTime + '\''
                    + '}';
        }
    }

    @Override
    public String toString() {
        return "InvitePermissionBean{" + "data=" + data + '}';
    }
}
