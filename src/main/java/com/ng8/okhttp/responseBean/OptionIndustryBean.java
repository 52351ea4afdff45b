/*
 * Pairs an availability flag with a nested IndustryBean and parcels both, writing the flag as a
 * byte and handing the nested object to its own Parcelable code. The constructor reads in the same
 * order, and toString prints both fields.
 */
package com.ng8.okhttp.responseBean;

import android.os.Parcel;
import android.os.Parcelable;

public class OptionIndustryBean implements Parcelable {

    private boolean available;
    private IndustryBean industry;

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public IndustryBean getIndustry() {
        return industry;
    }

    public void setIndustry(IndustryBean industry) {
        this.industry = industry;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.available ? (byte) 1 : (byte) 0);
        // writeParcelable records the nested object's class name before its data, so the reader
        // needs a class loader that can find IndustryBean; a null industry is written as a null
        // marker.
        dest.writeParcelable(this.industry, flags);
    }

    public OptionIndustryBean() {
    }

    protected OptionIndustryBean(Parcel in) {
        this.available = in.readByte() != 0;
        // IndustryBean's class loader resolves the class name written by writeParcelable; this
        // read must follow the availability byte to match the write order.
        this.industry = in.readParcelable(IndustryBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<OptionIndustryBean> CREATOR = new Parcelable.Creator<OptionIndustryBean>() {
        @Override
        public OptionIndustryBean createFromParcel(Parcel source) {
            return new OptionIndustryBean(source);
        }

        @Override
        public OptionIndustryBean[] newArray(int size) {
            return new OptionIndustryBean[size];
        }
    };

    @Override
    public String toString() {
        return "OptionIndustryBean{" +
                "available=" + available +
                ", industry=" + industry +
                '}';
    }
}
