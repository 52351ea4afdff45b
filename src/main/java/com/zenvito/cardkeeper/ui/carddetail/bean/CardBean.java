/*
 * Holds the full detail of one credit card as 31 String fields with getters and setters, and
 * implements Parcelable so a card can be written to an Android Parcel, as Wrapper does.
 * writeToParcel writes every field with writeString in declaration order. The protected Parcel
 * constructor reads them back with readString in that same order, and CREATOR connects the
 * framework to that constructor. A parcel stores values by position, not by name, so the field
 * declarations, the writer and the reader must stay aligned.
 */
package com.zenvito.cardkeeper.ui.carddetail.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 信用卡详情
 */
public class CardBean implements Parcelable {
    /**
     * Every field is a String, amounts and days included, so nothing here parses or validates
     * values; a null field passes through writeString and readString and comes back as null.
     */
    private String phoneNo;//绑定的手机号码
    private String billDay;//账单日
    private String freeInterestPeriod; //免息期
    private String credits;//总额度
    private String billAmount;//账面金额
    private String consumption;//累计消费
    private String repayment;//累计还款
    private String numbers;//信用卡后四卡号
    /**
     * Kept as text here, while FutureBillBean stores its dueDay as an int, so moving a value
     * between the two needs a conversion in the caller.
     */
    private String dueDay;//还款日
    private String bankCode;//银行编码
    private String cardholder;//持卡人姓名
    private String integral;//累计积分
    private String billCycle;//账单周期
    private String bankName;//全银行名称
    private String bankShortName;//银行简短名称
    private String cardNote;//卡别名
    private String remainingAmount;//查询余额
    private String remainingCredits;//查询积分
    private String source;//是信用卡的账单来源
    private String minimum;//查询最小还款额
    /**
     * toString prints this field under the label id, not cardId.
     */
    private String cardId;//信用卡ID
    private String fullNumbers;//信用卡完整卡号
    /**
     * toString prints this field under the label name.
     */
    private String cardName;//信用卡名称
    private String dueType;//到期天数类型
    private String billNote;//账单通知说明
    private String originalDueDay;//原始还款日
    private String showDueDay;//原始还款需要展示的数据
    private String showBillDay;//账单需要显示的数据
    /**
     * toString prints this field under the label lastUpdatTime, spelled as it stands.
     */
    private String lastUpdateTime;//账单更新的时间
    private String creditsType;//剩余额度和总额度的展示类型
    /**
     * The last field, and also the last one written by writeToParcel and read by the Parcel
     * constructor; toString labels it isPayOff. A new field must take the same position in both
     * methods; if it is placed differently in one of them, it and every field after it are read
     * into the wrong slots.
     */
    private String payOff;
    
    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getBillDay() {
        return billDay;
    }

    public void setBillDay(String billDay) {
        this.billDay = billDay;
    }

    public String getFreeInterestPeriod() {
        return freeInterestPeriod;
    }

    public void setFreeInterestPeriod(String freeInterestPeriod) {
        this.freeInterestPeriod = freeInterestPeriod;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public String getConsumption() {
        return consumption;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }

    public String getRepayment() {
        return repayment;
    }

    public void setRepayment(String repayment) {
        this.repayment = repayment;
    }

    public String getNumbers() {
        return numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public String getDueDay() {
        return dueDay;
    }

    public void setDueDay(String dueDay) {
        this.dueDay = dueDay;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getCardholder() {
        return cardholder;
    }

    public void setCardholder(String cardholder) {
        this.cardholder = cardholder;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getBillCycle() {
        return billCycle;
    }

    public void setBillCycle(String billCycle) {
        this.billCycle = billCycle;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankShortName() {
        return bankShortName;
    }

    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }

    public String getCardNote() {
        return cardNote;
    }

    public void setCardNote(String cardNote) {
        this.cardNote = cardNote;
    }

    public String getRemainingAmount() {
        return remainingAmount;
    }

    public void setRemainingAmount(String remainingAmount) {
        this.remainingAmount = remainingAmount;
    }

    public String getRemainingCredits() {
        return remainingCredits;
    }

    public void setRemainingCredits(String remainingCredits) {
        this.remainingCredits = remainingCredits;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMinimum() {
        return minimum;
    }

    public void setMinimum(String minimum) {
        this.minimum = minimum;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getFullNumbers() {
        return fullNumbers;
    }

    public void setFullNumbers(String fullNumbers) {
        this.fullNumbers = fullNumbers;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getDueType() {
        return dueType;
    }

    public void setDueType(String dueType) {
        this.dueType = dueType;
    }

    public String getBillNote() {
        return billNote;
    }

    public void setBillNote(String billNote) {
        this.billNote = billNote;
    }

    public String getOriginalDueDay() {
        return originalDueDay;
    }

    public void setOriginalDueDay(String originalDueDay) {
        this.originalDueDay = originalDueDay;
    }

    public String getShowDueDay() {
        return showDueDay;
    }

    public void setShowDueDay(String showDueDay) {
        this.showDueDay = showDueDay;
    }

    public String getShowBillDay() {
        return showBillDay;
    }

    public void setShowBillDay(String showBillDay) {
        this.showBillDay = showBillDay;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getCreditsType() {
        return creditsType;
    }

    public void setCreditsType(String creditsType) {
        this.creditsType = creditsType;
    }

    public String getPayOff() {
        return payOff;
    }

    public void setPayOff(String payOff) {
        this.payOff = payOff;
    }

    /**
     * Returns 0, meaning the parcel holds no file descriptors; every field is written as a plain
     * string.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 31 fields in declaration order, phoneNo first and payOff last; flags goes unused
     * because no field is itself a Parcelable. For example, swapping only the credits and
     * billAmount lines here would make the reader put the bill amount into credits and the total
     * credit into billAmount.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneNo);
        dest.writeString(billDay);
        dest.writeString(freeInterestPeriod);
        dest.writeString(credits);
        dest.writeString(billAmount);
        dest.writeString(consumption);
        dest.writeString(repayment);
        dest.writeString(numbers);
        dest.writeString(dueDay);
        dest.writeString(bankCode);
        dest.writeString(cardholder);
        dest.writeString(integral);
        dest.writeString(billCycle);
        dest.writeString(bankName);
        dest.writeString(bankShortName);
        dest.writeString(cardNote);
        dest.writeString(remainingAmount);
        dest.writeString(remainingCredits);
        dest.writeString(source);
        dest.writeString(minimum);
        dest.writeString(cardId);
        dest.writeString(fullNumbers);
        dest.writeString(cardName);
        dest.writeString(dueType);
        dest.writeString(billNote);
        dest.writeString(originalDueDay);
        dest.writeString(showDueDay);
        dest.writeString(showBillDay);
        dest.writeString(lastUpdateTime);
        dest.writeString(creditsType);
        dest.writeString(payOff);
    }

    /**
     * Leaves every field null; callers fill the card through the setters, and writeToParcel
     * accepts nulls, so a partly filled card can still be parcelled.
     */
    public CardBean() {
    }

    /**
     * Reached through CREATOR.createFromParcel. It reads the strings in the order writeToParcel
     * wrote them, so the parcel must come from this class's writeToParcel with the same field
     * list; otherwise values land in the wrong fields.
     */
    protected CardBean(Parcel in) {
        this.phoneNo = in.readString();
        this.billDay = in.readString();
        this.freeInterestPeriod = in.readString();
        this.credits = in.readString();
        this.billAmount = in.readString();
        this.consumption = in.readString();
        this.repayment = in.readString();
        this.numbers = in.readString();
        this.dueDay = in.readString();
        this.bankCode = in.readString();
        this.cardholder = in.readString();
        this.integral = in.readString();
        this.billCycle = in.readString();
        this.bankName = in.readString();
        this.bankShortName = in.readString();
        this.cardNote = in.readString();
        this.remainingAmount = in.readString();
        this.remainingCredits = in.readString();
        this.source = in.readString();
        this.minimum = in.readString();
        this.cardId = in.readString();
        this.fullNumbers = in.readString();
        this.cardName = in.readString();
        this.dueType = in.readString();
        this.billNote = in.readString();
        this.originalDueDay = in.readString();
        this.showDueDay = in.readString();
        this.showBillDay = in.readString();
        this.lastUpdateTime = in.readString();
        this.creditsType = in.readString();
        this.payOff = in.readString();
    }

    /**
     * Android unparcels the class through this public static CREATOR field. createFromParcel hands
     * off to the protected constructor, and Wrapper's readParcelable call with CardBean's class
     * loader reaches the card through this field.
     */
    public static final Parcelable.Creator<CardBean> CREATOR = new Parcelable.Creator<CardBean>() {
        @Override
        public CardBean createFromParcel(Parcel source) {
            return new CardBean(source);
        }

        @Override
        public CardBean[] newArray(int size) {
            return new CardBean[size];
        }
    };

    /**
     * Prints every field in declaration order as label='value' pairs, and a null field shows as
     * null inside the quotes. The four labels noted on their fields differ from the field names,
     * so searching output by field name misses them.
     */
    @Override
    public String toString() {
        return "CardBean{" +
                "phoneNo='" + phoneNo + '\'' +
                ", billDay='" + billDay + '\'' +
                ", freeInterestPeriod='" + freeInterestPeriod + '\'' +
                ", credits='" + credits + '\'' +
                ", billAmount='" + billAmount + '\'' +
                ", consumption='" + consumption + '\'' +
                ", repayment='" + repayment + '\'' +
                ", numbers='" + numbers + '\'' +
                ", dueDay='" + dueDay + '\'' +
                ", bankCode='" + bankCode + '\'' +
                ", cardholder='" + cardholder + '\'' +
                ", integral='" + integral + '\'' +
                ", billCycle='" + billCycle + '\'' +
                ", bankName='" + bankName + '\'' +
                ", bankShortName='" + bankShortName + '\'' +
                ", cardNote='" + cardNote + '\'' +
                ", remainingAmount='" + remainingAmount + '\'' +
                ", remainingCredits='" + remainingCredits + '\'' +
                ", source='" + source + '\'' +
                ", minimum='" + minimum + '\'' +
                ", id='" + cardId + '\'' +
                ", fullNumbers='" + fullNumbers + '\'' +
                ", name='" + cardName + '\'' +
                ", dueType='" + dueType + '\'' +
                ", billNote='" + billNote + '\'' +
                ", originalDueDay='" + originalDueDay + '\'' +
                ", showDueDay='" + showDueDay + '\'' +
                ", showBillDay='" + showBillDay + '\'' +
                ", lastUpdatTime='" + lastUpdateTime + '\'' +
                ", creditsType='" + creditsType + '\'' +
                ", isPayOff='" + payOff + '\'' +
                '}';
    }
}
