/*
 * Holds the detail of one trade (amounts, fees, status, date, insurance data, a settlement card
 * and a list of progress steps) and implements Parcelable so it can be written to and rebuilt from
 * a Parcel. writeToParcel writes every field in a fixed order, and the Parcel constructor reads
 * them back in exactly that order. CREATOR is the entry point the platform calls to rebuild an
 * instance. The two sequences must stay in step: inserting, dropping or reordering a field in one
 * but not the other shifts every later read onto the wrong data. Most amounts are strings, while
 * couponAmount and consumePlanFee are doubles and use the matching double calls.
 */
package com.ng8.okhttp.responseBean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TradeDetailBean implements Parcelable {

    private String totalAmount;
    private String cardFee;
    private String settledFee;
    private String settledAmount;
    private String status;
    private String tradeDate;
    private String orderType;
    private String consumeName;
    private String showSettleMethodAndProgress;
    private String mccShow;
    private String serviceCharge;
    private String vipFee;

    /**
     * A double rather than a string like the other amounts, so it defaults to 0.0 when unset.
     */
    private double couponAmount;
    private String isConsumePlan;
    private String insuranceFee;
    private String insuranceStatus;
    private String policyNo;
    /**
     * 保险状态的名字
     */
    private String insuranceStatusName;
    /**
     * 保险标题
     */
    private String insuranceTitle;

    private SettleCardInfoBean settleCard;
    private double consumePlanFee;
    /**
     * Each item is one progress step of three strings; this list is written to and read from the
     * Parcel as its last entry.
     */
    private ArrayList<probean> progress;

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public SettleCardInfoBean getSettleCard() {
        return settleCard;
    }

    public void setSettleCard(SettleCardInfoBean settleCard) {
        this.settleCard = settleCard;
    }

    public String getInsuranceFee() {
        return insuranceFee;
    }

    public void setInsuranceFee(String insuranceFee) {
        this.insuranceFee = insuranceFee;
    }

    public String getInsuranceStatus() {

        return insuranceStatus;
    }

    public String getInsuranceStatusName() {
        return insuranceStatusName;
    }

    public void setInsuranceStatusName(String insuranceStatusName) {
        this.insuranceStatusName = insuranceStatusName;
    }

    public String getInsuranceTitle() {
        return insuranceTitle;
    }

    public void setInsuranceTitle(String insuranceTitle) {
        this.insuranceTitle = insuranceTitle;
    }

    public void setInsuranceStatus(String insuranceStatus) {
        this.insuranceStatus = insuranceStatus;
    }

    public String getIsConsumePlan() {
        return isConsumePlan;
    }

    public void setIsConsumePlan(String isConsumePlan) {
        this.isConsumePlan = isConsumePlan;
    }

    public double getConsumePlanFee() {
        return consumePlanFee;
    }

    public void setConsumePlanFee(double consumePlanFee) {
        this.consumePlanFee = consumePlanFee;
    }


    /**
     * Static accessor for the same CREATOR instance, for callers that fetch it through a method.
     */
    public static Parcelable.Creator<TradeDetailBean> getCREATOR() {
        return CREATOR;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getCardFee() {
        return cardFee;
    }

    public void setCardFee(String cardFee) {
        this.cardFee = cardFee;
    }

    public String getSettledFee() {
        return settledFee;
    }

    public void setSettledFee(String settledFee) {
        this.settledFee = settledFee;
    }

    public String getSettledAmount() {
        return settledAmount;
    }

    public void setSettledAmount(String settledAmount) {
        this.settledAmount = settledAmount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getShowSettleMethodAndProgress() {
        return showSettleMethodAndProgress;
    }

    public void setShowSettleMethodAndProgress(String showSettleMethodAndProgress) {
        this.showSettleMethodAndProgress = showSettleMethodAndProgress;
    }

    public ArrayList<probean> getProgress() {
        return progress;
    }

    public void setProgress(ArrayList<probean> progress) {
        this.progress = progress;
    }

    public String getConsumeName() {
        return consumeName;
    }

    public void setConsumeName(String consumeName) {
        this.consumeName = consumeName;
    }

    public String getMccShow() {
        return mccShow;
    }

    public void setMccShow(String mccShow) {
        this.mccShow = mccShow;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getVipFee() {
        return vipFee;
    }

    public void setVipFee(String vipFee) {
        this.vipFee = vipFee;
    }

    /**
     * This is a static nested class, so instances hold no reference to a TradeDetailBean, and it
     * is Serializable. It is written through writeList, so it needs a type the Parcel can write;
     * one it cannot handle makes the write throw at runtime.
     */
    public static class probean implements java.io.Serializable {
        public String first;
        public String second;
        public String third;


        /**
         * Prints the three step strings with their names; a null field prints as null.
         */
        @Override
        public String toString() {
            return "probean{" +
                    "first='" + first + '\'' +
                    ", second='" + second + '\'' +
                    ", third='" + third + '\'' +
                    '}';
        }

    }

    /**
     * Creates an empty bean: string and object fields start null and the two doubles start at 0.0,
     * to be filled through setters.
     */
    public TradeDetailBean() {

    }

    /**
     * The write order is the wire format, and the Parcel constructor must read the same types in
     * the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.totalAmount);
        dest.writeString(this.cardFee);
        dest.writeString(this.settledFee);
        dest.writeString(this.settledAmount);
        dest.writeString(this.status);
        dest.writeString(this.tradeDate);
        dest.writeString(this.orderType);
        dest.writeString(this.consumeName);
        dest.writeString(this.showSettleMethodAndProgress);
        dest.writeString(this.mccShow);
        dest.writeString(this.serviceCharge);
        dest.writeString(this.vipFee);
        // This is the thirteenth value and a double; the reader must call readDouble at this exact
        // point, or every later field is read from the wrong position.
        dest.writeDouble(this.couponAmount);
        dest.writeString(this.isConsumePlan);
        dest.writeString(this.insuranceFee);
        dest.writeString(this.insuranceStatus);
        dest.writeString(this.policyNo);
        dest.writeString(this.insuranceStatusName);
        dest.writeString(this.insuranceTitle);
        // settleCard is written as a nested Parcelable together with its class name so the reader
        // can find its creator; a null card is allowed and reads back as null.
        dest.writeParcelable(this.settleCard, flags);
        dest.writeDouble(this.consumePlanFee);
        // A null progress list is recorded as null by writeList instead of throwing.
        dest.writeList(this.progress);
    }

    /**
     * Rebuilds a bean from a Parcel produced by writeToParcel, reading fields in the same order;
     * CREATOR calls it.
     */
    protected TradeDetailBean(Parcel in) {
        this.totalAmount = in.readString();
        this.cardFee = in.readString();
        this.settledFee = in.readString();
        this.settledAmount = in.readString();
        this.status = in.readString();
        this.tradeDate = in.readString();
        this.orderType = in.readString();
        this.consumeName = in.readString();
        this.showSettleMethodAndProgress = in.readString();
        this.mccShow = in.readString();
        this.serviceCharge = in.readString();
        this.vipFee = in.readString();
        this.couponAmount = in.readDouble();
        this.isConsumePlan = in.readString();
        this.insuranceFee = in.readString();
        this.insuranceStatus = in.readString();
        this.policyNo = in.readString();
        this.insuranceStatusName = in.readString();
        this.insuranceTitle = in.readString();
        // The class loader of SettleCardInfoBean lets the nested object's class be resolved when
        // the Parcel is read.
        this.settleCard = in.readParcelable(SettleCardInfoBean.class.getClassLoader());
        this.consumePlanFee = in.readDouble();
        // A fresh list is made first because readList fills an existing list rather than returning
        // one, so progress is not null after this constructor.
        this.progress = new ArrayList<TradeDetailBean.probean>();
        in.readList(this.progress, TradeDetailBean.probean.class.getClassLoader());
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors in this Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel framework uses this object to rebuild one bean from a Parcel and to allocate
     * typed arrays when an array of TradeDetailBean is read back.
     */
    public static final Creator<TradeDetailBean> CREATOR = new Creator<TradeDetailBean>() {
        @Override
        public TradeDetailBean createFromParcel(Parcel source) {
            return new TradeDetailBean(source);
        }

        @Override
        public TradeDetailBean[] newArray(int size) {
            return new TradeDetailBean[size];
        }
    };
}
