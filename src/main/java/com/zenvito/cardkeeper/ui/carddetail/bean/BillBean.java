/*
 * Holds one bill's fields as strings and passes them between Android components as a Parcelable.
 * writeToParcel writes the nine fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. There is no setter, so the fields are
 * assigned only in the Parcel constructor and are read through the getters.
 */
package com.zenvito.cardkeeper.ui.carddetail.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One monthly bill of a card (card/findBillIndex, card/findBillList): its month, amount, bill and
 * repayment days, period, and whether it is paid off or fully repaid ("1").
 */
public class BillBean implements Parcelable {
    private String id;
    private String year;
    private String month;
    private String amount;
    private String billDay;
    private String repayDay;
    private String billPeriod;
    private String isPayOff;
    private String repayAllFlag;

    public String getId() {
        return id;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getAmount() {
        return amount;
    }

    public String getBillDay() {
        return billDay;
    }

    public String getRepayDay() {
        return repayDay;
    }

    public String getBillPeriod() {
        return billPeriod;
    }

    public String getIsPayOff() {
        return isPayOff;
    }

    public String getRepayAllFlag() {
        return repayAllFlag;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel strings carry no
     * names, so reordering or adding a field on one side only shifts every later value; for
     * example, year would land in month.
     */
    protected BillBean(Parcel in) {
        id = in.readString();
        year = in.readString();
        month = in.readString();
        amount = in.readString();
        billDay = in.readString();
        repayDay = in.readString();
        billPeriod = in.readString();
        isPayOff = in.readString();
        repayAllFlag = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(year);
        dest.writeString(month);
        dest.writeString(amount);
        dest.writeString(billDay);
        dest.writeString(repayDay);
        dest.writeString(billPeriod);
        dest.writeString(isPayOff);
        dest.writeString(repayAllFlag);
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors, since all content is plain strings.
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR field. The framework looks it up to rebuild a
     * BillBean, and newArray sizes arrays of them.
     */
    public static final Creator<BillBean> CREATOR = new Creator<BillBean>() {
        @Override
        public BillBean createFromParcel(Parcel in) {
            return new BillBean(in);
        }

        @Override
        public BillBean[] newArray(int size) {
            return new BillBean[size];
        }
    };
}
