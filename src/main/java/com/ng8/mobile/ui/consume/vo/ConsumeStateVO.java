/*
 * Carries the state of one consumption in progress: the amount, a product type, optional coupon,
 * insurance, follow and plan-detail beans, three progress flags and a remark. As a Parcelable, the
 * Parcel constructor must read exactly what writeToParcel writes, in the same order. CREATOR ties
 * the two together when Android rebuilds the object.
 */
package com.ng8.mobile.ui.consume.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.InsuranceBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 消费状态VO
 */
public class ConsumeStateVO implements Parcelable {
    /**
     * With SOURCE retention the annotation is gone after compiling, so setProductType accepts any int at
     * run time; only the PRODUCT_ constants are meant to be passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProductType {
    }

    /**
     * The product types run 0 to 3, and a new object starts at PRODUCT_T0.
     */
    public final static int PRODUCT_T0 = 0;
    public final static int PRODUCT_T1 = 1;
    public final static int PRODUCT_QUICK = 2;
    public final static int PRODUCT_DUTY = 3;

    /**
     * amount is a primitive double, so it is 0.0 until setAmount is called.
     */
    private double amount;
    private int productType = PRODUCT_T0;
    /**
     * The four bean fields stay null until set. writeParcelable and readParcelable carry a null
     * through as null, so callers must still check them after a round trip.
     */
    private CouponsBean coupon;
    private InsuranceBean insurance;
    private FollowBean follow;
    private PlanDetailBean planDetail;

    /**
     * All three flags start false; confirmed is set false explicitly, which matches the Java
     * default for the other two.
     */
    private boolean cardSwiped;
    private boolean authorized;
    private boolean confirmed = false;
    private String remark;

    public ConsumeStateVO() {
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public InsuranceBean getInsurance() {
        return insurance;
    }

    public void setInsurance(InsuranceBean insurance) {
        this.insurance = insurance;
    }

    public boolean isCardSwiped() {
        return cardSwiped;
    }

    public void setCardSwiped(boolean cardSwiped) {
        this.cardSwiped = cardSwiped;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(@ProductType int productType) {
        this.productType = productType;
    }

    public CouponsBean getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponsBean coupon) {
        this.coupon = coupon;
    }

    public FollowBean getFollow() {
        return follow;
    }

    public void setFollow(FollowBean follow) {
        this.follow = follow;
    }

    public PlanDetailBean getPlanDetail() {
        return planDetail;
    }

    public void setPlanDetail(PlanDetailBean planDetail) {
        this.planDetail = planDetail;
    }

    protected ConsumeStateVO(Parcel in) {
        // Field order here mirrors writeToParcel: amount, productType, the four beans, the three
        // flag bytes, then remark. Each bean is read with its own class's loader so that its
        // CREATOR can be found.
        this.amount = in.readDouble();
        this.productType = in.readInt();
        this.coupon = in.readParcelable(CouponsBean.class.getClassLoader());
        this.insurance = in.readParcelable(InsuranceBean.class.getClassLoader());
        this.follow = in.readParcelable(FollowBean.class.getClassLoader());
        this.planDetail = in.readParcelable(PlanDetailBean.class.getClassLoader());
        // A flag is true when its byte is non-zero; for example, a swiped card is written as byte
        // 1 and reads back as 1 != 0, which is true.
        this.cardSwiped = in.readByte() != 0;
        this.authorized = in.readByte() != 0;
        this.confirmed = in.readByte()!=0;
        this.remark = in.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.amount);
        dest.writeInt(this.productType);
        dest.writeParcelable(this.coupon, flags);
        dest.writeParcelable(this.insurance, flags);
        dest.writeParcelable(this.follow, flags);
        dest.writeParcelable(this.planDetail, flags);
        // Each boolean goes out as one byte, 1 for true and 0 for false, because the constructor
        // reads it back with readByte.
        dest.writeByte(this.cardSwiped ? (byte) 1 : (byte) 0);
        dest.writeByte(this.authorized ? (byte) 1 : (byte) 0);
        dest.writeByte(this.confirmed ? (byte) 1 : (byte) 0);
        // writeString accepts a null remark, and readString returns null for it.
        dest.writeString(this.remark);
    }

    /**
     * Android finds this static CREATOR by name when it recreates a ConsumeStateVO from a Parcel,
     * such as from Intent extras.
     */
    public static final Parcelable.Creator<ConsumeStateVO> CREATOR = new Parcelable.Creator<ConsumeStateVO>() {
        @Override
        public ConsumeStateVO createFromParcel(Parcel source) {
            return new ConsumeStateVO(source);
        }

        @Override
        public ConsumeStateVO[] newArray(int size) {
            return new ConsumeStateVO[size];
        }
    };
}
