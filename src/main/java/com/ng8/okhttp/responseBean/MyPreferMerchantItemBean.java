/*
 * One entry of the collected-merchants list that can move between Android components as a
 * Parcelable. Besides the ten merchant strings it keeps isLast, which is written and read with the
 * rest so it survives parcelling. writeToParcel and the Parcel constructor must keep the same
 * field order, or values land in the wrong fields.
 */
package com.ng8.okhttp.responseBean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @describe 我的收藏商户 返回数据
 * 全称:获取商户收藏列表
 */

public class MyPreferMerchantItemBean implements Parcelable {

    public String customerNo;//商户编号
    public String customerName;//商户名称
    public String regionCode;//地区编号
    public String regionName;//地区名称
    public String industryCode;//行业编号
    public String industryName;//行业名称
    public String industrySingleLimit;//单笔上限
    public String enabled;//店铺是否有效 1:开启;0:关闭
    public String followed;//是否已关注 1:已关注:0:未关注
    public String favorited;//是否收藏 1:已收藏;0:未收藏

    /**
     * Sets only isLast; each merchant field stays null, so code reading such an item must handle
     * those nulls.
     */
    public MyPreferMerchantItemBean(boolean last) {
        isLast = last;
    }

    public MyPreferMerchantItemBean() {
    }

    public boolean isLast;// 是否是尾部的标
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.customerNo);
        dest.writeString(this.customerName);
        dest.writeString(this.regionCode);
        dest.writeString(this.regionName);
        dest.writeString(this.industryCode);
        dest.writeString(this.industryName);
        dest.writeString(this.industrySingleLimit);
        dest.writeString(this.enabled);
        dest.writeString(this.followed);
        dest.writeString(this.favorited);
        // isLast goes out as one byte, 1 for true and 0 for false; the Parcel constructor maps any
        // non-zero byte back to true.
        dest.writeByte(this.isLast ? (byte) 1 : (byte) 0);
    }

    protected MyPreferMerchantItemBean(Parcel in) {
        this.customerNo = in.readString();
        this.customerName = in.readString();
        this.regionCode = in.readString();
        this.regionName = in.readString();
        this.industryCode = in.readString();
        this.industryName = in.readString();
        this.industrySingleLimit = in.readString();
        this.enabled = in.readString();
        this.followed = in.readString();
        this.favorited = in.readString();
        this.isLast = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MyPreferMerchantItemBean> CREATOR = new Parcelable.Creator<MyPreferMerchantItemBean>() {
        @Override
        public MyPreferMerchantItemBean createFromParcel(Parcel source) {
            return new MyPreferMerchantItemBean(source);
        }

        @Override
        public MyPreferMerchantItemBean[] newArray(int size) {
            return new MyPreferMerchantItemBean[size];
        }
    };
}
