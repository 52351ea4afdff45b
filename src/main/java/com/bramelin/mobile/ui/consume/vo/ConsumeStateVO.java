/*
 * Keeps the consume inputs together in one Parcelable so the state can be passed or saved through
 * Parcel: the amount, the product type, the chosen coupon, the follower and plan beans, and two
 * flags. writeToParcel and the protected Parcel constructor share a fixed field order. The three
 * bean fields must themselves be Parcelable to travel with it.
 */
package com.bramelin.mobile.ui.consume.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;

import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.FollowBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 维护UIConsume的状态
 */
 
public class ConsumeStateVO implements Parcelable {
    //产品类型  0:T0（7D）；1:T1；2极速；3：担保
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PRODUCT_T0, PRODUCT_T1, PRODUCT_QUICK, PRODUCT_DUTY})
    public @interface ProductType {
    }

    /**
     * ProductType has SOURCE retention, so it only lets lint flag other ints at compile time. At
     * runtime setProductType stores any int, and productType starts as PRODUCT_T0 (0).
     */
    public static final int PRODUCT_T0 = 0, PRODUCT_T1 = 1, PRODUCT_QUICK = 2, PRODUCT_DUTY = 3;
    // 金额
    private double amount;
    // 产品类型
    private int productType = PRODUCT_T0;
    // 有效优惠券
    private CouponsBean couponInfo;
    // 关注者信息
    private FollowBean customerInfo;
    // 旅游计划信息
    private PlanDetailBean palnCustomerInfo;
    // 是否合并手续费
    private boolean isMergeFee;
    // 是否是计划交易
    private boolean isPlan;

    public ConsumeStateVO() {
    }

    public boolean isMergeFee() {
        return isMergeFee;
    }

    public void setMergeFee(boolean mergeFee) {
        isMergeFee = mergeFee;
    }

    public boolean isPlan() {
        return isPlan;
    }

    public void setPlan(boolean plan) {
        isPlan = plan;
    }

    /**
     * Returns 0.0 when never set, because amount is a primitive double.
     */
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    @ProductType
    public int getProductType() {
        return productType;
    }

    public void setProductType(@ProductType int productType) {
        this.productType = productType;
    }

    public CouponsBean getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponsBean couponInfo) {
        this.couponInfo = couponInfo;
    }

    public FollowBean getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(FollowBean customerInfo) {
        this.customerInfo = customerInfo;
    }

    public PlanDetailBean getPalnCustomerInfo() {
        return palnCustomerInfo;
    }

    public void setPalnCustomerInfo(PlanDetailBean palnCustomerInfo) {
        this.palnCustomerInfo = palnCustomerInfo;
    }

    public static final Creator<ConsumeStateVO> CREATOR = new Creator<ConsumeStateVO>() {
        @Override
        public ConsumeStateVO createFromParcel(Parcel in) {
            return new ConsumeStateVO(in);
        }

        @Override
        public ConsumeStateVO[] newArray(int size) {
            return new ConsumeStateVO[size];
        }
    };

    /**
     * Each writeParcelable call also accepts a null bean, which reads back as null. The two
     * booleans go out as one byte each, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.amount);
        dest.writeInt(this.productType);
        dest.writeParcelable(this.couponInfo, flags);
        dest.writeParcelable(this.customerInfo, flags);
        dest.writeParcelable(this.palnCustomerInfo, flags);
        dest.writeByte(this.isMergeFee ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPlan ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the writing order. Each bean uses its own class's loader so its CREATOR can
     * be found, and any nonzero byte counts as true.
     */
    protected ConsumeStateVO(Parcel in) {
        this.amount = in.readDouble();
        this.productType = in.readInt();
        this.couponInfo = in.readParcelable(CouponsBean.class.getClassLoader());
        this.customerInfo = in.readParcelable(FollowBean.class.getClassLoader());
        this.palnCustomerInfo = in.readParcelable(PlanDetailBean.class.getClassLoader());
        this.isMergeFee = in.readByte() != 0;
        this.isPlan = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
