/*
 * Describes one plan template: its number and name, its region, a display order, two background
 * image URLs, the ints enable and useUp, and a days string. It parcels ten fields, seven Strings
 * and three ints. The protected Parcel constructor reads them in the order writeToParcel writes
 * them, and CREATOR wraps that constructor. PlanStatusBean uses CREATOR to rebuild its templates
 * list.
 */
package com.ng8.mobile.ui.consume_plan.planBean;

import android.os.Parcel;
import android.os.Parcelable;

public class TemplatesBean implements Parcelable {
    public String planTemplateNo;
    public String planTemplateName;
    public String regionCode;
    public String regionName;
    public int enable;
    public int order;
    public String bgImgUrl;
    public String grayBgImgUrl;
    public int useUp;
    /**
     * days is kept as text, unlike the int fields next to it, so parse it before using it as a
     * number.
     */
    public String days;

    /**
     * Reads the ten values in write order. A mismatch in position or type shifts every later
     * field.
     */
    protected TemplatesBean(Parcel in) {
        this.planTemplateNo = in.readString();
        this.planTemplateName = in.readString();
        this.regionCode = in.readString();
        this.regionName = in.readString();
        // The three ints sit at positions five, six and nine. Reading any of them as a String
        // would shift every field after it.
        this.enable = in.readInt();
        this.order = in.readInt();
        this.bgImgUrl = in.readString();
        this.grayBgImgUrl = in.readString();
        this.useUp = in.readInt();
        this.days = in.readString();
    }

    /**
     * Public, static and named CREATOR, as Android requires; PlanStatusBean passes it to
     * createTypedArrayList.
     */
    public static final Creator<TemplatesBean> CREATOR = new Creator<TemplatesBean>() {
        @Override
        public TemplatesBean createFromParcel(Parcel source) {
            return new TemplatesBean(source);
        }

        @Override
        public TemplatesBean[] newArray(int size) {
            return new TemplatesBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write sequence: four Strings, the ints enable and order, two URL Strings, the int useUp,
        // then the String days.
        dest.writeString(this.planTemplateNo);
        dest.writeString(this.planTemplateName);
        dest.writeString(this.regionCode);
        dest.writeString(this.regionName);
        dest.writeInt(this.enable);
        dest.writeInt(this.order);
        dest.writeString(this.bgImgUrl);
        dest.writeString(this.grayBgImgUrl);
        dest.writeInt(this.useUp);
        dest.writeString(this.days);
    }

    /**
     * Leaves the Strings null and the ints 0. It is the only public way to create an instance
     * without a Parcel.
     */
    public TemplatesBean() {
    }

}
