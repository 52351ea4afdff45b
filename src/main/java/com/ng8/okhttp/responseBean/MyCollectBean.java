/*
 * Holds the list of followed merchants as MyCollectItemBean entries on top of BaseResponseBean.
 * Each entry keeps its enabled, followed and favorited flags as strings, so callers compare text
 * rather than booleans. The outer toString delegates to the list, which prints each item through
 * the item's own toString.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @describe 我关注的商户 返回数据
 * 全称：获取我的关注商户列表
 */

public class MyCollectBean extends BaseResponseBean implements Serializable {
    public ArrayList<MyCollectItemBean> data;

    /**
     * A non-static inner class, so each instance is tied to an enclosing MyCollectBean; creating
     * one outside the outer class needs outerInstance.new MyCollectItemBean().
     */
    public class MyCollectItemBean implements Serializable {
        public String customerNo;//商户编号
        public String customerName;//商户名称
        public String regionCode;//地区编号
        public String regionName;//地区名称
        public String industryCode;//行业编号
        public String industryName;//行业名称
        public String industrySingleLimit;//单笔上限
        public String enabled; //店铺是否有效 1：开启；0：关闭
        public String followed; //是否已关注 1：已关注；0：未关注
        public String favorited;//是否收藏 1：已收藏；0：未收藏

        /**
         * industryCode is printed without the single quotes that wrap the other fields.
         */
        @Override
        public String toString() {
            return "MyCollectItemBean{" +
                    "customerNo='" + customerNo + '\'' +
                    ", customerName='" + customerName + '\'' +
                    ", regionCode='" + regionCode + '\'' +
                    ", regionName='" + regionName + '\'' +
                    ", industryCode=" + industryCode +
                    ", industryName='" + industryName + '\'' +
                    ", industrySingleLimit='" + industrySingleLimit + '\'' +
                    ", enabled='" + enabled + '\'' +
                    ", followed='" + followed + '\'' +
                    ", favorited='" + favorited + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "MyCollectBean{" +
                "data=" + data +
                '}';
    }
}
