/*
 * Bundles lists of coupons for grouped display. use and noUse hold two categories, couponDetails
 * holds a further list, and size is an int counter, all set and read through plain accessors with
 * no checks.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券分类展示使用的实体类
 */

public class CouponsWrapBean implements Serializable{

    //当前页码
    private int size;
    //好省（交易+合作商）
    private List<CouponsBean>use;
    //未使用
    private List<CouponsBean>noUse;
    /**
     * Independent of use and noUse: nothing here copies between the lists, and each stays null
     * until its setter runs.
     */
    private List<CouponsBean>couponDetails;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<CouponsBean> getCouponDetails() {
        return couponDetails;
    }

    public List<CouponsBean> getUse() {
        return use;
    }

    public void setUse(List<CouponsBean> use) {
        this.use = use;
    }

    public List<CouponsBean> getNoUse() {
        return noUse;
    }

    public void setNoUse(List<CouponsBean> noUse) {
        this.noUse = noUse;
    }

    public void setCouponDetails(List<CouponsBean> couponDetails) {
        this.couponDetails = couponDetails;
    }
}
