/*
 * Parcelable holder for a forthcoming bill: an int due day plus a bill month, an amount, a
 * repayment and a remark as text. writeToParcel and the Parcel constructor must list the five
 * fields in the same order with matching int and string calls, since a parcel carries no field
 * names. Wrapper embeds it with writeParcelable, and BillGroup holds it by reference.
 */
package com.zenvito.cardkeeper.ui.carddetail.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FutureBillBean  implements Parcelable {
    /**
     * The only int field; it is written with writeInt and read with readInt, first in the parcel.
     */
    private int dueDay;
    private String billMonth;
    private String billAmount;
    private String repayment;
    private String remark;

    public int getDueDay() {
        return dueDay;
    }

    public void setDueDay(int dueDay) {
        this.dueDay = dueDay;
    }

    public String getBillMonth() {
        return billMonth;
    }

    public void setBillMonth(String billMonth) {
        this.billMonth = billMonth;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public String getRepayment() {
        return repayment;
    }

    public void setRepayment(String repayment) {
        this.repayment = repayment;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the same instance as the static CREATOR field and adds no behavior.
     */
    public static Parcelable.Creator<FutureBillBean> getCreator() {
        return CREATOR;
    }

    public static final Parcelable.Creator<FutureBillBean> CREATOR = new Parcelable.Creator<FutureBillBean>(){
        @Override
        public FutureBillBean createFromParcel(Parcel in) {

            return new FutureBillBean(in);
        }

        @Override
        public FutureBillBean[] newArray(int size) {

            return new FutureBillBean[size];
        }
    };
    /**
     * The only constructor declared, so code outside this package and its subclasses gets
     * instances through CREATOR; dueDay is read first because writeToParcel writes it first.
     */
    protected FutureBillBean(Parcel in) {
        dueDay = in.readInt();
        billMonth = in.readString();
        billAmount = in.readString();
        repayment = in.readString();
        remark = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dueDay);
        dest.writeString(billMonth);
        dest.writeString(billAmount);
        dest.writeString(repayment);
        dest.writeString(remark);
    }

}
