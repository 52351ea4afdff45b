/*
 * Parcelable model of a user's task state: a video gift flag, a remaining time held as a long, an
 * ID number, a video address, a user name, a new-user string and a POS sale time. writeToParcel
 * writes the seven fields in declaration order and the Parcel constructor reads them in that same
 * order; CREATOR builds instances through that constructor. A new field has to go in at the same
 * position on both sides.
 */
package com.ng8.okhttp.responseBean;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonTaskBean implements Parcelable {
    //视频观看标记
    private String videoGift;
    //距离结束时间
    private long remainTime;
    //用户的身份证
    private String identityID;
    //视频地址
    private String videoAddress;
    //用户的名称
    private String userName;
    /**
     * String with no comment of its own; it is the sixth field written and read in the parcel.
     */
    private String transNewUser;
    //pos商户的扫码售卖时间
    private String posSaleTime;

    public String getVideoGift() {
        return videoGift;
    }

    public void setVideoGift(String videoGift) {
        this.videoGift = videoGift;
    }

    /**
     * Primitive long that is 0 when never set; this class does not fix its unit.
     */
    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public String getIdentityID() {
        return identityID;
    }

    public void setIdentityID(String identityID) {
        this.identityID = identityID;
    }

    public String getVideoAddress() {
        return videoAddress;
    }

    public void setVideoAddress(String videoAddress) {
        this.videoAddress = videoAddress;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTransNewUser() {
        return transNewUser;
    }

    public void setTransNewUser(String transNewUser) {
        this.transNewUser = transNewUser;
    }

    public String getPosSaleTime() {
        return posSaleTime;
    }

    public void setPosSaleTime(String posSaleTime) {
        this.posSaleTime = posSaleTime;
    }

    public PersonTaskBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoGift);
        // The long sits between two strings, so the constructor's readLong must stay in the same
        // place or every later field is read from the wrong offset.
        dest.writeLong(this.remainTime);
        dest.writeString(this.identityID);
        dest.writeString(this.videoAddress);
        dest.writeString(this.userName);
        dest.writeString(this.transNewUser);
        dest.writeString(this.posSaleTime);
    }

    protected PersonTaskBean(Parcel in) {
        this.videoGift = in.readString();
        this.remainTime = in.readLong();
        this.identityID = in.readString();
        this.videoAddress = in.readString();
        this.userName = in.readString();
        this.transNewUser = in.readString();
        this.posSaleTime = in.readString();
    }

    public static final Creator<PersonTaskBean> CREATOR = new Creator<PersonTaskBean>() {
        @Override
        public PersonTaskBean createFromParcel(Parcel source) {
            return new PersonTaskBean(source);
        }

        @Override
        public PersonTaskBean[] newArray(int size) {
            return new PersonTaskBean[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
