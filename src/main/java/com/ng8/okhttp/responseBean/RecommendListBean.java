/*
 * Response carrying a list of recommended items, each with a title, image URL, bank name, prize
 * name, recommend flag and activity id.
 */
package com.ng8.okhttp.responseBean;

import java.util.ArrayList;

public class RecommendListBean extends BaseResponseBean {


    /**
     * Initialised to an empty list, so it is not null unless something assigns null.
     */
    public ArrayList<ListBean> object = new ArrayList<>();

    @Override
    public String toString() {
        return "RecommendListBean{" +
                "object=" + object +
                '}';
    }

    /**
     * Non-static inner class, so each ListBean holds a reference to an enclosing RecommendListBean
     * and can only be constructed through one.
     */
    public class ListBean {
        public String title;
        public String smallImgUrl;
        public String bankName;
        public String prizeName;
        public String IsRecommend;
        public String activityId;

        @Override
        public String toString() {
            return "ListBean{" +
                    "title='" + title + '\'' +
                    ", smallImgUrl='" + smallImgUrl + '\'' +
                    ", bankName='" + bankName + '\'' +
                    ", prizeName='" + prizeName + '\'' +
                    ", IsRecommend='" + IsRecommend + '\'' +
                    ", activityId='" + activityId + '\'' +
                    '}';
        }
    }
}
