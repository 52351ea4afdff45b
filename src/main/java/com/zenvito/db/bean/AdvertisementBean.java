/*
 * Holds one advertisement record both as a row of the Room table "AdvertisementBean" and as a
 * Parcelable that can be passed between Android components. Room reaches the private fields
 * through the getter and setter pairs. Parcel transport goes through writeToParcel and the
 * protected Parcel constructor, which write and read all 21 fields in one fixed sequence. Both
 * sides must keep that sequence and the same read/write types in step, or every field after the
 * first mismatch is read from the wrong bytes.
 */
package com.zenvito.db.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Room stores each non-static field below as a column of this table, so adding, removing or
 * retyping a field changes the schema Room expects the database to have.
 */
@Entity(tableName = "AdvertisementBean")
public class AdvertisementBean implements Parcelable {

    @PrimaryKey
    private int id;

    /**
     * Like the other primitive fields, this stays 0 when never set, whereas the String fields stay
     * null.
     */
    private int optimistic ;

    private String carouselNull;

    private String advertisingPictureUrl;

    private String advertisingName;

    private String advertisingDetailsUrl;

    private int advertisingSort;

    private String advertisingType;

    private String advertisingShow;

    /**
     * This field, the end time and createTime travel as longs, so writeToParcel and the Parcel
     * constructor must both use the long calls for all three.
     */
    private long advertisingShowStartTime;

    private long advertisingShowEndTime;

    private long createTime;

    private String state;

    /**
     * Held as a long, unlike the int id, and parcelled with writeLong/readLong; changing its type
     * means changing both parcel sides.
     */
    private long advertisingWhiteListId ;

    private String advertisingAdwhiteListType;

    private String appModuleName;

    private String pictureGrade;

    private String advertisingJumpType;

    private String picName;

    private String showUrl;

    private String clickUrl;

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOptimistic() {
        return optimistic;
    }

    public void setOptimistic(int optimistic) {
        this.optimistic = optimistic;
    }

    public String getCarouselNull() {
        return carouselNull;
    }

    public void setCarouselNull(String carouselNull) {
        this.carouselNull = carouselNull;
    }

    public String getAdvertisingPictureUrl() {
        return advertisingPictureUrl;
    }

    public void setAdvertisingPictureUrl(String advertisingPictureUrl) {
        this.advertisingPictureUrl = advertisingPictureUrl;
    }

    public String getAdvertisingName() {
        return advertisingName;
    }

    public void setAdvertisingName(String advertisingName) {
        this.advertisingName = advertisingName;
    }

    public String getAdvertisingDetailsUrl() {
        return advertisingDetailsUrl;
    }

    public void setAdvertisingDetailsUrl(String advertisingDetailsUrl) {
        this.advertisingDetailsUrl = advertisingDetailsUrl;
    }

    public int getAdvertisingSort() {
        return advertisingSort;
    }

    public void setAdvertisingSort(int advertisingSort) {
        this.advertisingSort = advertisingSort;
    }

    public String getAdvertisingType() {
        return advertisingType;
    }

    public void setAdvertisingType(String advertisingType) {
        this.advertisingType = advertisingType;
    }

    public String getAdvertisingShow() {
        return advertisingShow;
    }

    public void setAdvertisingShow(String advertisingShow) {
        this.advertisingShow = advertisingShow;
    }

    public long getAdvertisingShowStartTime() {
        return advertisingShowStartTime;
    }

    public void setAdvertisingShowStartTime(long advertisingShowStartTime) {
        this.advertisingShowStartTime = advertisingShowStartTime;
    }

    public long getAdvertisingShowEndTime() {
        return advertisingShowEndTime;
    }

    public void setAdvertisingShowEndTime(long advertisingShowEndTime) {
        this.advertisingShowEndTime = advertisingShowEndTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public long getAdvertisingWhiteListId() {
        return advertisingWhiteListId;
    }

    public void setAdvertisingWhiteListId(long advertisingWhiteListId) {
        this.advertisingWhiteListId = advertisingWhiteListId;
    }

    public String getAdvertisingAdwhiteListType() {
        return advertisingAdwhiteListType;
    }

    public void setAdvertisingAdwhiteListType(String advertisingAdwhiteListType) {
        this.advertisingAdwhiteListType = advertisingAdwhiteListType;
    }

    public String getAppModuleName() {
        return appModuleName;
    }

    public void setAppModuleName(String appModuleName) {
        this.appModuleName = appModuleName;
    }

    public String getPictureGrade() {
        return pictureGrade;
    }

    public void setPictureGrade(String pictureGrade) {
        this.pictureGrade = pictureGrade;
    }

    public String getAdvertisingJumpType() {
        return advertisingJumpType;
    }

    public void setAdvertisingJumpType(String advertisingJumpType) {
        this.advertisingJumpType = advertisingJumpType;
    }

    /**
     * Android finds this public static CREATOR field by name when rebuilding objects from a
     * Parcel. createFromParcel hands the Parcel to the protected constructor, and newArray
     * supplies correctly typed arrays when an array of these beans is unparcelled.
     */
    public static final Creator<AdvertisementBean> CREATOR = new Creator<AdvertisementBean>() {
        @Override
        public AdvertisementBean createFromParcel(Parcel in) {
            return new AdvertisementBean(in);
        }

        @Override
        public AdvertisementBean[] newArray(int size) {
            return new AdvertisementBean[size];
        }
    };


    /**
     * Used by Room and by callers that fill the object through setters; until then, object fields
     * are null and numeric fields are 0.
     */
    public AdvertisementBean() {
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only special content that
     * describeContents reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not consulted, and every field is written each time. Null strings are
     * fine because writeString records a null and readString gives it back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence is the parcel's whole format: ints, strings and longs are interleaved
        // exactly as the constructor reads them back, since a Parcel stores no field names.
        dest.writeInt(this.id);
        dest.writeInt(this.optimistic);
        dest.writeString(this.carouselNull);
        dest.writeString(this.advertisingPictureUrl);
        dest.writeString(this.advertisingName);
        dest.writeString(this.advertisingDetailsUrl);
        dest.writeInt(this.advertisingSort);
        dest.writeString(this.advertisingType);
        dest.writeString(this.advertisingShow);
        dest.writeLong(this.advertisingShowStartTime);
        dest.writeLong(this.advertisingShowEndTime);
        dest.writeLong(this.createTime);
        dest.writeString(this.state);
        dest.writeLong(this.advertisingWhiteListId);
        dest.writeString(this.advertisingAdwhiteListType);
        dest.writeString(this.appModuleName);
        dest.writeString(this.pictureGrade);
        dest.writeString(this.advertisingJumpType);
        // picName, showUrl and clickUrl come last here and are also read last in the constructor;
        // a new field must go at the same position on both sides.
        dest.writeString(this.picName);
        dest.writeString(this.showUrl);
        dest.writeString(this.clickUrl);
    }

    /**
     * Reads the fields in exactly the sequence writeToParcel wrote them. Two swapped reads of the
     * same type silently swap the values, while a type mismatch shifts every later read.
     */
    protected AdvertisementBean(Parcel in) {
        this.id = in.readInt();
        this.optimistic = in.readInt();
        this.carouselNull = in.readString();
        this.advertisingPictureUrl = in.readString();
        this.advertisingName = in.readString();
        this.advertisingDetailsUrl = in.readString();
        this.advertisingSort = in.readInt();
        this.advertisingType = in.readString();
        this.advertisingShow = in.readString();
        this.advertisingShowStartTime = in.readLong();
        this.advertisingShowEndTime = in.readLong();
        this.createTime = in.readLong();
        this.state = in.readString();
        this.advertisingWhiteListId = in.readLong();
        this.advertisingAdwhiteListType = in.readString();
        this.appModuleName = in.readString();
        this.pictureGrade = in.readString();
        this.advertisingJumpType = in.readString();
        this.picName = in.readString();
        this.showUrl = in.readString();
        this.clickUrl = in.readString();
    }


}
