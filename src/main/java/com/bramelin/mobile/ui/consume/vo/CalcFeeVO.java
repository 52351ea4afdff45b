/*
 * Holds the figures of one fee calculation as boxed Double values plus an int type code, and
 * carries them between Android components through Parcel. Callers fill it with the no-arg
 * constructor and setters. writeToParcel and the protected Parcel constructor must write and read
 * the same eleven entries in the same order, and CREATOR ties that constructor into Android's
 * unparceling.
 */
package com.bramelin.mobile.ui.consume.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class CalcFeeVO implements Parcelable {
    /**
     * Every amount field is a boxed Double, so one that was never set stays null and its getter
     * returns null. Unboxing that null into a double throws NullPointerException.
     */
    private Double fee;// 优惠的金额
    private int feeType;// 是优惠券还是 7D价 原价
    private Double transAmount;//输入的金额插直
    private Double transFee;//计算的商户手续费

    private Double settleFee;//结算手续费
    private Double coupon;//优惠券
    private Double finalAmount;//优惠后的金额
    private Double vipFee;//申请VIP
    private Double serviceFee;//典藏商户手续费
    private Double planServiceFee; // 计划交易金额
    private Double planServiceFeeOriginal;// 计划交易原始金额

    public Double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(Double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public Double getVipFee() {
        return vipFee;
    }

    public void setVipFee(Double vipFee) {
        this.vipFee = vipFee;
    }

    public Double getFinalAmount() {
        return finalAmount;
    }

    public void setFinalAmount(Double finalAmount) {
        this.finalAmount = finalAmount;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public Double getTransAmount() {
        return transAmount;
    }

    public void setTransAmount(Double transAmount) {
        this.transAmount = transAmount;
    }

    public Double getTransFee() {
        return transFee;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public void setTransFee(Double transFee) {
        this.transFee = transFee;
    }

    public Double getSettleFee() {
        return settleFee;
    }

    public void setSettleFee(Double settleFee) {
        this.settleFee = settleFee;
    }

    public Double getCoupon() {
        return coupon;
    }

    public void setCoupon(Double coupon) {
        this.coupon = coupon;
    }

    public Double getPlanServiceFee() {
        return planServiceFee;
    }

    public void setPlanServiceFee(Double planServiceFee) {
        this.planServiceFee = planServiceFee;
    }

    public Double getPlanServiceFeeOriginal() {
        return planServiceFeeOriginal;
    }

    public void setPlanServiceFeeOriginal(Double planServiceFeeOriginal) {
        this.planServiceFeeOriginal = planServiceFeeOriginal;
    }

    /**
     * Leaves every amount null and feeType 0 until the setters run.
     */
    public CalcFeeVO() {
    }

    public static final Creator<CalcFeeVO> CREATOR = new Creator<CalcFeeVO>() {
        @Override
        public CalcFeeVO createFromParcel(Parcel in) {
            return new CalcFeeVO(in);
        }

        @Override
        public CalcFeeVO[] newArray(int size) {
            return new CalcFeeVO[size];
        }
    };

    /**
     * Amounts go through writeValue, which tags each entry with its type and also accepts null.
     * feeType uses writeInt because it is a primitive. A new field must be added at the same
     * position here and in the Parcel constructor, or every later read shifts onto the wrong
     * entry.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.fee);
        dest.writeInt(this.feeType);
        dest.writeValue(this.transAmount);
        dest.writeValue(this.transFee);
        dest.writeValue(this.settleFee);
        dest.writeValue(this.coupon);
        dest.writeValue(this.finalAmount);
        dest.writeValue(this.vipFee);
        dest.writeValue(this.serviceFee);
        dest.writeValue(this.planServiceFee);
        dest.writeValue(this.planServiceFeeOriginal);
    }

    /**
     * Reads back in writeToParcel's order: fee, then feeType, then the nine remaining amounts.
     * Each readValue result is cast to Double and can be null.
     */
    protected CalcFeeVO(Parcel in) {
        this.fee = (Double) in.readValue(Double.class.getClassLoader());
        this.feeType = in.readInt();
        this.transAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.transFee = (Double) in.readValue(Double.class.getClassLoader());
        this.settleFee = (Double) in.readValue(Double.class.getClassLoader());
        this.coupon = (Double) in.readValue(Double.class.getClassLoader());
        this.finalAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.vipFee = (Double) in.readValue(Double.class.getClassLoader());
        this.serviceFee = (Double) in.readValue(Double.class.getClassLoader());
        this.planServiceFee = (Double) in.readValue(Double.class.getClassLoader());
        this.planServiceFeeOriginal = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Returns 0 since no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
