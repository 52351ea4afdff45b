/*
 * A two-field read-only Parcelable; its values get in only through the Parcel constructor.
 */
package com.ng8.okhttp.responseBean;

import android.os.Parcel;
import android.os.Parcelable;

/** The settlement card a trade was paid out to (TradeDetailBean.settleCard). */
public class SettleCardInfoBean implements Parcelable {

    private String bankAccountNo;
    private String bankName;

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public String getBankName() {
        return bankName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the constructor reads them; a mismatch would swap the account
        // number and the bank name.
        dest.writeString(bankAccountNo);
        dest.writeString(bankName);
    }

    protected SettleCardInfoBean(Parcel in) {
        bankAccountNo = in.readString();
        bankName = in.readString();
    }

    /**
     * CREATOR is the field Android looks up by name to rebuild this object from a Parcel.
     */
    public static final Creator<SettleCardInfoBean> CREATOR = new Creator<SettleCardInfoBean>() {
        @Override
        public SettleCardInfoBean createFromParcel(Parcel source) {
            return new SettleCardInfoBean(source);
        }

        @Override
        public SettleCardInfoBean[] newArray(int size) {
            return new SettleCardInfoBean[size];
        }
    };
}
