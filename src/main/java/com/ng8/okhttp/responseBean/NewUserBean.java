/*
 * Holds two string fields as a Parcelable value so the object can be passed between Android
 * components. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * and CREATOR rebuilds instances through that constructor.
 */
package com.ng8.okhttp.responseBean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 新手活动
 */
public class NewUserBean implements Parcelable {

    /**
     * Kept as a plain string with no parsing or checking, so any value, null included, round-trips
     * through the parcel unchanged.
     */
    private String isNewUser;
    private String noviceTask;

    public String getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(String isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String getNoviceTask() {
        return noviceTask;
    }

    public void setNoviceTask(String noviceTask) {
        this.noviceTask = noviceTask;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // isNewUser is written before noviceTask, and the Parcel constructor reads them back in
        // this order; swapping either side would exchange the two values.
        dest.writeString(this.isNewUser);
        dest.writeString(this.noviceTask);
    }

    public NewUserBean() {
    }

    protected NewUserBean(Parcel in) {
        this.isNewUser = in.readString();
        this.noviceTask = in.readString();
    }

    public static final Parcelable.Creator<NewUserBean> CREATOR = new Parcelable.Creator<NewUserBean>() {
        @Override
        public NewUserBean createFromParcel(Parcel source) {
            return new NewUserBean(source);
        }

        @Override
        public NewUserBean[] newArray(int size) {
            return new NewUserBean[size];
        }
    };
}
