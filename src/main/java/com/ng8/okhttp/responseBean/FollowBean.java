/*
 * Describes whether a customer can be followed, two MCC ids, a service charge and the target
 * FollowingCustomer. It implements Parcelable: writeToParcel and the Parcel constructor use the
 * same field order and nest FollowingCustomer through its own Parcelable methods, so both classes
 * must stay in step.
 */
package com.ng8.okhttp.responseBean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 关注查询
 */

public class FollowBean implements Parcelable {

    /**
     * isAvailable : Y可以关注，N不可以关注
     * t0Mcc : T0收单类型MCC id
     * t1Mcc : T1收单类型MCC id
     */

    private boolean isAvailable;
    private String t0Mcc;
    private String t1Mcc;
    /**
     * No javadoc entry; it is carried through the parcel but left out of toString.
     */
    private String serviceCharge;
    /**
     * Nested Parcelable; writeParcelable and readParcelable also handle a null value.
     */
    private FollowingCustomer followingCustomer;

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public String getT0Mcc() {
        return t0Mcc;
    }

    public void setT0Mcc(String t0Mcc) {
        this.t0Mcc = t0Mcc;
    }

    public String getT1Mcc() {
        return t1Mcc;
    }

    public void setT1Mcc(String t1Mcc) {
        this.t1Mcc = t1Mcc;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public FollowingCustomer getFollowingCustomer() {
        return followingCustomer;
    }

    public void setFollowingCustomer(FollowingCustomer followingCustomer) {
        this.followingCustomer = followingCustomer;
    }

    @Override
    public String toString() {
        return "FollowBean{" +
                "isAvailable=" + isAvailable +
                ", t0Mcc='" + t0Mcc + '\'' +
                ", t1Mcc='" + t1Mcc + '\'' +
                ", followingCustomer=" + followingCustomer +
                '}';
    }

    /**
     * Public no-arg constructor for building an empty bean to fill through setters, since the
     * Parcel constructor is protected.
     */
    public FollowBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as a single byte, and the constructor treats any non-zero byte as
        // true.
        dest.writeByte(this.isAvailable ? (byte) 1 : (byte) 0);
        dest.writeString(this.t0Mcc);
        dest.writeString(this.t1Mcc);
        dest.writeString(this.serviceCharge);
        // Writes the nested object's class name followed by its own fields, in the order
        // FollowingCustomer.writeToParcel uses.
        dest.writeParcelable(this.followingCustomer, flags);
    }

    protected FollowBean(Parcel in) {
        this.isAvailable = in.readByte() != 0;
        this.t0Mcc = in.readString();
        this.t1Mcc = in.readString();
        this.serviceCharge = in.readString();
        // The class loader lets readParcelable resolve FollowingCustomer and use its CREATOR to
        // rebuild it.
        this.followingCustomer = in.readParcelable(FollowingCustomer.class.getClassLoader());
    }

    /**
     * Android reads this static CREATOR field by name to rebuild FollowBean objects and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<FollowBean> CREATOR = new Parcelable.Creator<FollowBean>() {
        @Override
        public FollowBean createFromParcel(Parcel source) {
            return new FollowBean(source);
        }

        @Override
        public FollowBean[] newArray(int size) {
            return new FollowBean[size];
        }
    };
}
