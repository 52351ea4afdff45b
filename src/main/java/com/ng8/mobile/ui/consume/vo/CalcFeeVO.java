/*
 * Holds a consumption's fee amounts as nullable Double values plus an int display type, and lets
 * them cross Android components as a Parcelable. writeToParcel and the Parcel constructor form a
 * pair: they write and read the same twelve fields in the same order. CREATOR calls that
 * constructor when the system rebuilds the object.
 */
package com.ng8.mobile.ui.consume.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 计算费用VO
 */
public class CalcFeeVO implements Parcelable {
    /**业务手续费 元*/
    private Double serviceFee;
    /**手续费显示类型*/
    private int feeType;
    /**卡优惠手续费*/
    private Double cardFee;
    /**异地交易手续费*/
    private Double transFee;
    /**总优惠*/
    private Double totalFee;
    /**优惠券优惠*/
    private Double discountFee;
    /** 现金 返现 */
    private Double rebateFee;

    /**
     * 积分返现
     */
    private Double pointsFee;

    /**
     * 保险费用
     */
    private Double insuranceFee;

    /**
     * followFee, cashFee and payAmount have no doc comment here; like the other Double fields they
     * stay null until set, and they are parcelled after insuranceFee.
     */
    private Double followFee;

    private Double cashFee;

    private Double payAmount;

    public Double getFollowFee() {
        return followFee;
    }

    public void setFollowFee(Double followFee) {
        this.followFee = followFee;
    }

    public Double getInsuranceFee() {
        return insuranceFee;
    }

    public void setInsuranceFee(Double insuranceFee) {
        this.insuranceFee = insuranceFee;
    }

    public Double getPointsFee() {
        return pointsFee;
    }

    public void setPointsFee(Double pointsFee) {
        this.pointsFee = pointsFee;
    }

    public Double getRebateFee() {
        return rebateFee;
    }

    public void setRebateFee(Double rebateFee) {
        this.rebateFee = rebateFee;
    }

    /**
     * feeType is a primitive, so it reads 0 when never set, while the Double fields read null.
     */
    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public Double getCardFee() {
        return cardFee;
    }

    public void setCardFee(Double cardFee) {
        this.cardFee = cardFee;
    }

    public Double getTransFee() {
        return transFee;
    }

    public Double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(Double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setTransFee(Double transFee) {
        this.transFee = transFee;
    }

    public void setTotalFee(Double totalFee) {
        this.totalFee = totalFee;
    }

    public Double getTotalFee() {
        return totalFee;
    }

    public void setDiscountFee(Double discountFee) {
        this.discountFee = discountFee;
    }

    public Double getDiscountFee() {
        return discountFee;
    }

    public void setCashFee(Double cashFee) {
        this.cashFee = cashFee;
    }

    public Double getCashFee() {
        return cashFee;
    }

    public void setPayAmount(Double payAmount) {
        this.payAmount = payAmount;
    }

    public Double getPayAmount() {
        return payAmount;
    }

    /**
     * Empty constructor for building the object in code and filling it through setters; the
     * protected Parcel constructor is reached through CREATOR.
     */
    public CalcFeeVO(){
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null Double survives the round trip.
        // Adding or moving a field here needs the same change at the matching position in the
        // Parcel constructor, or every later field is read from the wrong slot.
        dest.writeValue(this.serviceFee);
        dest.writeInt(this.feeType);
        dest.writeValue(this.cardFee);
        dest.writeValue(this.transFee);
        dest.writeValue(this.totalFee);
        dest.writeValue(this.discountFee);
        dest.writeValue(this.rebateFee);
        dest.writeValue(this.pointsFee);
        dest.writeValue(this.insuranceFee);
        dest.writeValue(this.followFee);
        dest.writeValue(this.cashFee);
        dest.writeValue(this.payAmount);
    }

    protected CalcFeeVO(Parcel in) {
        // Reads in exactly the order writeToParcel wrote: serviceFee, then the raw int feeType,
        // then the remaining ten Double values. readValue returns null wherever a null was
        // written.
        this.serviceFee = (Double) in.readValue(Double.class.getClassLoader());
        this.feeType = in.readInt();
        this.cardFee = (Double) in.readValue(Double.class.getClassLoader());
        this.transFee = (Double) in.readValue(Double.class.getClassLoader());
        this.totalFee = (Double) in.readValue(Double.class.getClassLoader());
        this.discountFee = (Double) in.readValue(Double.class.getClassLoader());
        this.rebateFee = (Double) in.readValue(Double.class.getClassLoader());
        this.pointsFee = (Double) in.readValue(Double.class.getClassLoader());
        this.insuranceFee = (Double) in.readValue(Double.class.getClassLoader());
        this.followFee = (Double) in.readValue(Double.class.getClassLoader());
        this.cashFee = (Double) in.readValue(Double.class.getClassLoader());
        this.payAmount = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR by name to rebuild a CalcFeeVO from a Parcel and to
     * allocate arrays of it.
     */
    public static final Parcelable.Creator<CalcFeeVO> CREATOR = new Parcelable.Creator<CalcFeeVO>() {
        @Override
        public CalcFeeVO createFromParcel(Parcel source) {
            return new CalcFeeVO(source);
        }

        @Override
        public CalcFeeVO[] newArray(int size) {
            return new CalcFeeVO[size];
        }
    };
}
