/*
 * Holds the previous plan's name, status, card number and bank name, and parcels them as four
 * Strings in a fixed order.
 */
package com.ng8.mobile.ui.consume_plan.planBean;

import android.os.Parcel;
import android.os.Parcelable;

public class PrevPlanBean implements Parcelable {
    public String planName;
    /**
     * 消费计划状态
     */
    public String status;
    /**
     * 银行卡号
     */
    public String cardNo;
    public String bankName;

    public PrevPlanBean() {
    }

    /**
     * Reads the four Strings in the order writeToParcel writes them. A new field needs the same
     * slot in both methods, or values land in the wrong fields.
     */
    protected PrevPlanBean(Parcel in) {
        this.planName = in.readString();
        this.status = in.readString();
        this.cardNo = in.readString();
        this.bankName = in.readString();
    }

    /**
     * PlanStatusBean reaches this CREATOR through readParcelable, which finds it from the class
     * name stored in the parcel, so it must stay public, static and named CREATOR.
     */
    public static final Creator<PrevPlanBean> CREATOR = new Creator<PrevPlanBean>() {
        @Override
        public PrevPlanBean createFromParcel(Parcel source) {
            return new PrevPlanBean(source);
        }

        @Override
        public PrevPlanBean[] newArray(int size) {
            return new PrevPlanBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor: planName, status, cardNo, bankName.
        dest.writeString(this.planName);
        dest.writeString(this.status);
        dest.writeString(this.cardNo);
        dest.writeString(this.bankName);
    }
}
