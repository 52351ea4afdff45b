/*
 * An industry record with a data code, an industry code and a name, held as public mutable fields.
 * It implements Parcelable by writing and reading the three strings in one fixed order, and
 * toString prints all three.
 */
package com.ng8.okhttp.responseBean;

import android.os.Parcel;
import android.os.Parcelable;

public class IndustryBean implements Parcelable {

    public String dataCode;

    public String industryCode;

    public String industryName;

    @Override
    public String toString() {
        return "IndustryBean{"
                + "dataCode='" + dataCode + '\''
                + ", industryCode='" + industryCode + '\''
                + ", industryName='" + industryName + '\''
                + '}';
    }

    /**
     * A public no-argument constructor, so an empty instance can be built and filled field by
     * field.
     */
    public IndustryBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order dataCode, industryCode, industryName must match the reads in the Parcel
        // constructor.
        dest.writeString(this.dataCode);
        dest.writeString(this.industryCode);
        dest.writeString(this.industryName);
    }

    protected IndustryBean(Parcel in) {
        this.dataCode = in.readString();
        this.industryCode = in.readString();
        this.industryName = in.readString();
    }

    /**
     * Rebuilds an IndustryBean from a Parcel through the protected constructor, or allocates a
     * typed array.
     */
    public static final Parcelable.Creator<IndustryBean> CREATOR = new Parcelable.Creator<IndustryBean>() {
        @Override
        public IndustryBean createFromParcel(Parcel source) {
            return new IndustryBean(source);
        }

        @Override
        public IndustryBean[] newArray(int size) {
            return new IndustryBean[size];
        }
    };
}
