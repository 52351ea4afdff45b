/*
 * A read-only card record passed between screens as a Parcelable. writeToParcel and the Parcel
 * constructor move the same four fields, and CREATOR rebuilds the object from a Parcel.
 */
package com.ng8.okhttp.responseBean;

import android.os.Parcel;
import android.os.Parcelable;

/** A pre-authenticated card in the card-authentication list (PreCardWrapper). */
public class PreCardBean implements Parcelable {

    private String cardNo;
    private String bankCode;
    private String bankName;
    /**
     * Stored as a long; nothing here states its unit.
     */
    private long expire;

    public String getCardNo() {
        return cardNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public long getExpire() {
        return expire;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order cardNo, bankCode, bankName, expire must match the read order in the
        // constructor; swapping two writes would put one field's value into another.
        dest.writeString(cardNo);
        dest.writeString(bankCode);
        dest.writeString(bankName);
        dest.writeLong(expire);
    }

    protected PreCardBean(Parcel in) {
        cardNo = in.readString();
        bankCode = in.readString();
        bankName = in.readString();
        expire = in.readLong();
    }

    /**
     * Android rebuilds instances by looking up this static CREATOR field by name; newArray
     * supplies typed arrays.
     */
    public static final Creator<PreCardBean> CREATOR = new Creator<PreCardBean>() {
        @Override
        public PreCardBean createFromParcel(Parcel source) {
            return new PreCardBean(source);
        }

        @Override
        public PreCardBean[] newArray(int size) {
            return new PreCardBean[size];
        }
    };
}
