/*
 * Profile of a customer who can be followed: name, number, region, industry and its limit, plus
 * flags for enabled, followed and favorited, all kept as public strings. It implements Parcelable
 * so that FollowBean can nest it. writeToParcel and the Parcel constructor use the same order,
 * which is also the declaration order, so any new field must be added to both at the matching
 * position.
 */
package com.ng8.okhttp.responseBean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 关注查询
 */

public class FollowingCustomer implements Parcelable {
    /**
     * enabled : Y  Y可以关注，N不可以关注
     * customerName : 昵称、姓名、或者公司全名
     * customerNo : 用户号
     * regionCode : 产品地区编号
     * regionName : 地区名称
     * industryName : 行业名称
     * industrySingleLimit : 行业限额
     * followed : 是否已关注；选填
     * favorited : 是否添加了常用；选填
     */

    public String enabled;
    public String customerName;
    public String customerNo;
    public String regionCode;
    public String regionName;
    /**
     * Not described in the javadoc above, but it is parceled and printed like the other fields.
     */
    public String industryCode;
    public String industryName;
    public String industrySingleLimit;
    public String followed;
    public String favorited;

    @Override
    public String toString() {
        // Prints industryCode without quotes, unlike the other fields.
        return "FollowingCustomer{" +
                "enabled='" + enabled + '\'' +
                ", customerName='" + customerName + '\'' +
                ", customerNo='" + customerNo + '\'' +
                ", regionCode='" + regionCode + '\'' +
                ", regionName='" + regionName + '\'' +
                ", industryCode=" + industryCode +
                ", industryName='" + industryName + '\'' +
                ", industrySingleLimit='" + industrySingleLimit + '\'' +
                ", followed='" + followed + '\'' +
                ", favorited='" + favorited + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each field is written as a string in declaration order, and null strings come back as
        // null.
        dest.writeString(this.enabled);
        dest.writeString(this.customerName);
        dest.writeString(this.customerNo);
        dest.writeString(this.regionCode);
        dest.writeString(this.regionName);
        dest.writeString(this.industryCode);
        dest.writeString(this.industryName);
        dest.writeString(this.industrySingleLimit);
        dest.writeString(this.followed);
        dest.writeString(this.favorited);
    }

    /**
     * The public no-argument constructor leaves every field at its default: null.
     */
    public FollowingCustomer() {
    }

    /**
     * Reads the ten strings in the same order writeToParcel wrote them; reordering either side
     * shifts every value that follows.
     */
    protected FollowingCustomer(Parcel in) {
        this.enabled = in.readString();
        this.customerName = in.readString();
        this.customerNo = in.readString();
        this.regionCode = in.readString();
        this.regionName = in.readString();
        this.industryCode = in.readString();
        this.industryName = in.readString();
        this.industrySingleLimit = in.readString();
        this.followed = in.readString();
        this.favorited = in.readString();
    }

    /**
     * Used when FollowBean calls readParcelable, as well as for any direct unparceling of this
     * class.
     */
    public static final Creator<FollowingCustomer> CREATOR = new Creator<FollowingCustomer>() {
        @Override
        public FollowingCustomer createFromParcel(Parcel source) {
            return new FollowingCustomer(source);
        }

        @Override
        public FollowingCustomer[] newArray(int size) {
            return new FollowingCustomer[size];
        }
    };
}
