/*
 * Represents one scheduled or executed entry of a consumption plan. Next to the confirmation-style
 * fields it adds a detail number, completion time, actual amount, external order id, a card-change
 * flag, the previous card, the plan name, a consume amount range and a choose marker. It
 * implements Parcelable by hand: writeToParcel writes the 27 fields in a fixed order, and the
 * protected Parcel constructor reads them back in exactly that order. CREATOR exposes that
 * constructor to Android and to PlanStatusBean. The public no-argument constructor is for building
 * an instance field by field.
 */
package com.ng8.mobile.ui.consume_plan.planBean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only the fields written in writeToParcel survive parcelling. A new field must be added to
 * writeToParcel and to the Parcel constructor at the same position.
 */
public class PlanDetailBean implements Parcelable {
    /**
     * 计划明细单号
     */
    public String planDetailNo;
    /**
     * 计划單據單號
     */
    public String planNo;
    /**
     * 计划明细模板編號
     */
    public String planDetailTemplateNo;
    /**
     * 客户编号
     */
    public String customerNo;
    /**
     * 推荐人编号
     */
    public String recommendCustomerNo;
    /**
     * 推荐人姓名
     */
    public String recommendCustomerName;
    /**
     * 行业编号
     */
    public String industryCode;
    /**
     * 地区编号
     */
    public String regionCode;
    /**
     * 地区名称
     */
    public String regionName;
    /**
     * 计划执行时间
     */
    public String scheduledTime;
    /**
     * 完成时间
     */
    public String completedTime;
    /**
     * 执行状态
     */
    public String status;

    /**
     * 银行卡号
     */
    public String cardNo;
    /**
     * 银行编码
     */
    public String bankCode;
    /**
     * 实际回款金额
     */
    public String amount;
    /**
     * 执行序列
     */
    public int order;
    /**
     * 消费单据编号
     */
    public String orderExternalId;
    /**
     * 行业名称
     */
    public String industryName;
    /**
     * 卡单笔限额
     */
    public String singleUpperLimit;
    /**
     * This field has no comment of its own. It is parcelled between singleUpperLimit and isChange,
     * so moving it means moving both the write and the read.
     */
    public String bankShortName;
    /**
     * 是否更换银行卡
     */
    public int isChange;
    /**
     * 期望回款金额
     */
    public String expectedAmount;

    //计划名称
    public String planName;
    //上一张银行卡
    public String prevCardNo;
    /**
     * 消费最小金额 消费最大金额
     */
    public String consumeMinAmount;
    /**
     * This is the upper end of the amount range described above. Both ends are Strings, so parse
     * them before comparing: as text "100" sorts before "20".
     */
    public String consumeMaxAmount;

    /**
     * 是否选中
     */
    public String choose;


    @Override
    public String toString() {
        // Lists all 27 fields in parcel order. The ints order and isChange print bare; the others
        // print quoted, with null shown as null.
        return "PlanDetailBean{" +
                "planDetailNo='" + planDetailNo + '\'' +
                ", planNo='" + planNo + '\'' +
                ", planDetailTemplateNo='" + planDetailTemplateNo + '\'' +
                ", customerNo='" + customerNo + '\'' +
                ", recommendCustomerNo='" + recommendCustomerNo + '\'' +
                ", recommendCustomerName='" + recommendCustomerName + '\'' +
                ", industryCode='" + industryCode + '\'' +
                ", regionCode='" + regionCode + '\'' +
                ", regionName='" + regionName + '\'' +
                ", scheduledTime='" + scheduledTime + '\'' +
                ", completedTime='" + completedTime + '\'' +
                ", status='" + status + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", bankCode='" + bankCode + '\'' +
                ", amount='" + amount + '\'' +
                ", order=" + order +
                ", orderExternalId='" + orderExternalId + '\'' +
                ", industryName='" + industryName + '\'' +
                ", singleUpperLimit='" + singleUpperLimit + '\'' +
                ", bankShortName='" + bankShortName + '\'' +
                ", isChange=" + isChange +
                ", expectedAmount='" + expectedAmount + '\'' +
                ", planName='" + planName + '\'' +
                ", prevCardNo='" + prevCardNo + '\'' +
                ", consumeMinAmount='" + consumeMinAmount + '\'' +
                ", consumeMaxAmount='" + consumeMaxAmount + '\'' +
                ", choose='" + choose + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 reports no special contents such as file descriptors; every field is a
        // String or an int.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format. A Parcel stores no field names, so the constructor
        // must read each value at the same position and with the same type, or every later field
        // shifts. flags is not used here because nothing nested is written.
        dest.writeString(this.planDetailNo);
        dest.writeString(this.planNo);
        dest.writeString(this.planDetailTemplateNo);
        dest.writeString(this.customerNo);
        dest.writeString(this.recommendCustomerNo);
        dest.writeString(this.recommendCustomerName);
        dest.writeString(this.industryCode);
        dest.writeString(this.regionCode);
        dest.writeString(this.regionName);
        dest.writeString(this.scheduledTime);
        dest.writeString(this.completedTime);
        dest.writeString(this.status);
        dest.writeString(this.cardNo);
        dest.writeString(this.bankCode);
        dest.writeString(this.amount);
        // order is the first of two ints. Reading it with readString would misalign every field
        // after it.
        dest.writeInt(this.order);
        dest.writeString(this.orderExternalId);
        dest.writeString(this.industryName);
        dest.writeString(this.singleUpperLimit);
        dest.writeString(this.bankShortName);
        // isChange is the second int, written between bankShortName and expectedAmount.
        dest.writeInt(this.isChange);
        dest.writeString(this.expectedAmount);
        dest.writeString(this.planName);
        dest.writeString(this.prevCardNo);
        dest.writeString(this.consumeMinAmount);
        dest.writeString(this.consumeMaxAmount);
        dest.writeString(this.choose);
    }

    /**
     * Leaves every String null and both ints 0, for callers that set the fields directly.
     */
    public PlanDetailBean() {
    }

    protected PlanDetailBean(Parcel in) {
        // Reads in exactly the order writeToParcel wrote. A null written with writeString comes
        // back as null.
        this.planDetailNo = in.readString();
        this.planNo = in.readString();
        this.planDetailTemplateNo = in.readString();
        this.customerNo = in.readString();
        this.recommendCustomerNo = in.readString();
        this.recommendCustomerName = in.readString();
        this.industryCode = in.readString();
        this.regionCode = in.readString();
        this.regionName = in.readString();
        this.scheduledTime = in.readString();
        this.completedTime = in.readString();
        this.status = in.readString();
        this.cardNo = in.readString();
        this.bankCode = in.readString();
        this.amount = in.readString();
        this.order = in.readInt();
        this.orderExternalId = in.readString();
        this.industryName = in.readString();
        this.singleUpperLimit = in.readString();
        this.bankShortName = in.readString();
        this.isChange = in.readInt();
        this.expectedAmount = in.readString();
        this.planName = in.readString();
        this.prevCardNo = in.readString();
        this.consumeMinAmount = in.readString();
        this.consumeMaxAmount = in.readString();
        this.choose = in.readString();
    }

    /**
     * Android requires a public static field named CREATOR. PlanStatusBean passes this one to
     * createTypedArrayList to rebuild its currentPlan list.
     */
    public static final Creator<PlanDetailBean> CREATOR = new Creator<PlanDetailBean>() {
        @Override
        public PlanDetailBean createFromParcel(Parcel source) {
            return new PlanDetailBean(source);
        }

        @Override
        public PlanDetailBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the caller fills.
            return new PlanDetailBean[size];
        }
    };
}
