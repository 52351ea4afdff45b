/*
 * Describes one coupon from the server: its amount, daily totals, fee limits, validity window and
 * usage rules, plus two client-side flags for list selection and for the blank row at the end of a
 * list. Getters and setters move values in and out with no checks. compareTo orders coupons by
 * amount, largest first. writeToParcel and the Parcel constructor handle every field in one fixed
 * sequence, and CREATOR lets Android rebuild instances and arrays from a Parcel, so those three
 * must always change together.
 */
package com.ng8.okhttp.responseBean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * 优惠券bean类
 */

public class CouponsBean implements Parcelable, Comparable<CouponsBean> {
    private String id;//优惠券ID（后台数据库中优惠券表的ID，非实例ID）
    /**
     * Client-side selection state that is also written to the parcel, so a bean rebuilt from a
     * Parcel keeps its checked flag.
     */
    private boolean isChecked;//是否被选中

    private String customerNo;//使用查询优惠券接口，无此字段
    private String couponNo;//优惠券实例ID（后台数据库中优惠券实例表的ID），使用时传给后台的
    private String couponType;//1：交易优惠券 2：合作项目回馈优惠券 3：不设限类优惠券

    /**
     * Boxed Double, so the value may be null; compareTo puts a coupon without an amount last.
     */
    private Double amount;//优惠金额（单位：分）

    /**
     * Like amount, these Double fields are boxed and may be null; writeValue and readValue carry a
     * null through the parcel unchanged.
     */
    private Double totalAmount;//单日交易总限额（元）
    private Double maxcouponamount;//最大优惠金额
    private Double usedAmount;//单日使用优惠券总金额
    private String feeLimitType;//1费率  2固定额
    private Double feeLimitUpper;//费率或固定额最大值
    private Double feeLimitLower;//费率或固定额最小值

    /**
     * Kept as raw strings; nothing in this class parses or validates the time window or the limit
     * fields below.
     */
    private String startTime;//格式(YYYYMMDDHH24MISS)
    private String endTime;//格式同上
    private String limitUpper;//使用上限（单位：分）
    private String limitLower;//使用下限（单位：分）
    private String settleType;//1:D0 2:T1
    private String tradeType;//1:刷卡 2:扫码 3:不限
    private String source;//优惠券来源：A.首刷协议(已领取) B.首次刷卡量 C.等级升级E. 交易后推荐 F.首次刷卡人非本人推荐 G.推荐注册回馈 H.限金额活动赠送 T .机构调账赠送 X.岛主活动赠送

    private String status;//0：未使用1:已使用2:过期
    private String couponTypeName;

    /**
     * Set by the CouponsBean(boolean) constructor or by setLast, and written to the parcel as its
     * last byte.
     */
    private boolean isLast;//列表最后一项的空白占位条目

    /**
     * Builds a list placeholder: only isLast is given, and every other field keeps its default of
     * null or false.
     */
    public CouponsBean(boolean isLast) {
        this.isLast = isLast;
    }

    /**
     * Creates an empty coupon that is then filled through the setters.
     */
    public CouponsBean (){}

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Double getMaxcouponamount() {
        return maxcouponamount;
    }

    public void setMaxcouponamount(Double maxcouponamount) {
        this.maxcouponamount = maxcouponamount;
    }

    public Double getUsedAmount() {
        return usedAmount;
    }

    public void setUsedAmount(Double usedAmount) {
        this.usedAmount = usedAmount;
    }

    public String getFeeLimitType() {
        return feeLimitType;
    }

    public void setFeeLimitType(String feeLimitType) {
        this.feeLimitType = feeLimitType;
    }

    public Double getFeeLimitUpper() {
        return feeLimitUpper;
    }

    public void setFeeLimitUpper(Double feeLimitUpper) {
        this.feeLimitUpper = feeLimitUpper;
    }

    public Double getFeeLimitLower() {
        return feeLimitLower;
    }

    public void setFeeLimitLower(Double feeLimitLower) {
        this.feeLimitLower = feeLimitLower;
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

    /**
     * Orders coupons by amount alone, largest first, for use with Collections.sort or any sorted
     * structure; two coupons with equal amounts compare as 0 even when their other fields differ.
     */
    @Override
    public int compareTo(@NonNull CouponsBean o) {
        // A null amount, such as a placeholder item's, sorts after every coupon with one.
        if (amount == null || o.getAmount() == null)
            return amount == null ? (o.getAmount() == null ? 0 : 1) : -1;
        // Both amounts are non-null at this point, so unboxing cannot fail. Example: with this
        // amount at 5.0 and o's amount at 10.0 the method returns 1, which puts this after o, so a
        // sorted list runs 10.0, then 5.0.
        if (o.getAmount() > amount)
            return 1;
        else if (o.getAmount() < amount)
            return -1;
        else return 0;
    }

    /**
     * Writes the fields in a fixed order that differs from the declaration order; the Parcel
     * constructor must read them in exactly this sequence, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.customerNo);
        dest.writeString(this.couponNo);
        dest.writeString(this.couponType);
        // writeValue is used rather than writeDouble because these boxed Doubles may be null; it
        // tags each value with its type so that readValue can restore either null or the number.
        dest.writeValue(this.amount);
        dest.writeValue(this.totalAmount);
        dest.writeValue(this.maxcouponamount);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.limitUpper);
        dest.writeString(this.limitLower);
        dest.writeString(this.settleType);
        dest.writeString(this.tradeType);
        dest.writeString(this.source);
        dest.writeString(this.couponTypeName);
        dest.writeString(this.status);
        dest.writeValue(this.usedAmount);
        dest.writeString(this.feeLimitType);
        dest.writeValue(this.feeLimitUpper);
        dest.writeValue(this.feeLimitLower);
        // Each boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLast ? (byte) 1 : (byte) 0);
    }

    /**
     * Restores a coupon by reading the same sequence writeToParcel produces; a new field needs its
     * read here at the same position as its write there.
     */
    protected CouponsBean(Parcel in) {
        this.id = in.readString();
        this.customerNo = in.readString();
        this.couponNo = in.readString();
        this.couponType = in.readString();
        // The cast is needed because readValue returns Object; the class loader passed in is the
        // one used to resolve the stored value.
        this.amount = (Double) in.readValue(Double.class.getClassLoader());
        this.totalAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.maxcouponamount = (Double) in.readValue(Double.class.getClassLoader());
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.limitUpper = in.readString();
        this.limitLower = in.readString();
        this.settleType = in.readString();
        this.tradeType = in.readString();
        this.source = in.readString();
        this.couponTypeName = in.readString();
        this.status = in.readString();
        this.usedAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.feeLimitType = in.readString();
        this.feeLimitUpper = (Double) in.readValue(Double.class.getClassLoader());
        this.feeLimitLower = (Double) in.readValue(Double.class.getClassLoader());
        this.isChecked = in.readByte() != 0;
        this.isLast = in.readByte() != 0;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild CouponsBean objects and
     * arrays from a Parcel; it delegates to the protected Parcel constructor.
     */
    public static final Creator<CouponsBean> CREATOR = new Creator<CouponsBean>() {
        @Override
        public CouponsBean createFromParcel(Parcel source) {
            return new CouponsBean(source);
        }

        @Override
        public CouponsBean[] newArray(int size) {
            return new CouponsBean[size];
        }
    };
}
