/*
 * A coupon or insurance entry that carries ids, type, amount, validity times, limits, trade and
 * settle types, status and fee. It also holds two UI flags: whether the entry is checked and
 * whether it is the last one. Entries sort by amount, largest first, with null amounts last. The
 * Parcelable methods write and read every field, including both flags, in the same custom order.
 */
package com.ng8.okhttp.responseBean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class InsuranceBean implements Parcelable, Comparable<InsuranceBean> {
    private String id;
    private String customerNo;
    private String couponNo;
    private String couponType;
    private String couponTypeName;
    /**
     * A boxed Double, so the amount can be null; compareTo and the parcel code both handle that
     * case.
     */
    private Double amount;
    private String startTime;
    private String endTime;
    private String limitUpper;
    private String limitLower;
    private String settleType;
    private String tradeType;
    private String source;
    /**
     * Status is compared as text, for example "01" or "02", not as a number.
     */
    private String status;// 01-可用,02-过期
    private boolean isChecked;
    private boolean isLast;
    private String insuranceFee;

    public String getInsuranceFee() {
        return insuranceFee;
    }

    public void setInsuranceFee(String insuranceFee) {
        this.insuranceFee = insuranceFee;
    }

    /**
     * Builds an entry that sets only the last flag; every other field stays null or false.
     */
    public InsuranceBean(boolean isLast) {
        this.isLast = isLast;
    }

    public InsuranceBean() {
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public String getCouponTypeName() {
        return couponTypeName;
    }

    public void setCouponTypeName(String couponTypeName) {
        this.couponTypeName = couponTypeName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLimitUpper() {
        return limitUpper;
    }

    public void setLimitUpper(String limitUpper) {
        this.limitUpper = limitUpper;
    }

    public String getLimitLower() {
        return limitLower;
    }

    public void setLimitLower(String limitLower) {
        this.limitLower = limitLower;
    }

    public String getSettleType() {
        return settleType;
    }

    public void setSettleType(String settleType) {
        this.settleType = settleType;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int compareTo(@NonNull InsuranceBean o) {
        if (amount == null || o.getAmount() == null) {
            return amount == null ? (o.getAmount() == null ? 0 : 1) : -1;
        }
        if (o.getAmount() > amount) {
            return 1;
        } else if (o.getAmount() < amount) {
            return -1;
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.customerNo);
        dest.writeString(this.couponNo);
        dest.writeString(this.couponType);
        // writeValue stores a type marker along with the value, so a null amount survives the
        // round trip; writeDouble could not carry null.
        dest.writeValue(this.amount);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.limitUpper);
        dest.writeString(this.limitLower);
        dest.writeString(this.settleType);
        dest.writeString(this.tradeType);
        dest.writeString(this.source);
        // couponTypeName is written here, after source, rather than in declaration order; the
        // Parcel constructor reads it at the same position.
        dest.writeString(this.couponTypeName);
        dest.writeString(this.status);
        // Booleans go out as single bytes, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLast ? (byte) 1 : (byte) 0);
        dest.writeString(this.insuranceFee);
    }

    protected InsuranceBean(Parcel in) {
        this.id = in.readString();
        this.customerNo = in.readString();
        this.couponNo = in.readString();
        this.couponType = in.readString();
        // readValue returns Object, so the cast to Double is needed; it yields null when null was
        // written.
        this.amount = (Double) in.readValue(Double.class.getClassLoader());
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.limitUpper = in.readString();
        this.limitLower = in.readString();
        this.settleType = in.readString();
        this.tradeType = in.readString();
        this.source = in.readString();
        this.couponTypeName = in.readString();
        this.status = in.readString();
        this.isChecked = in.readByte() != 0;
        this.isLast = in.readByte() != 0;
        this.insuranceFee = in.readString();
    }

    public static final Parcelable.Creator<InsuranceBean> CREATOR = new Parcelable.Creator<InsuranceBean>() {
        @Override
        public InsuranceBean createFromParcel(Parcel source) {
            return new InsuranceBean(source);
        }

        @Override
        public InsuranceBean[] newArray(int size) {
            return new InsuranceBean[size];
        }
    };
}
