/*
 * Carries one card's display fields as public strings and passes them between Android components
 * as a Parcelable. The no-argument constructor makes an empty bean to be filled field by field.
 * The Parcel constructor, reached through CREATOR, rebuilds a bean from the seventeen strings
 * writeToParcel writes.
 */
package com.zenvito.cardkeeper.ui.mainpage.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One credit card of the bill manager's main page (and of the recommended-card list): bank, tail
 * number, holder, amounts and the bill status that the page colours by.
 */
public class CardListBean implements Parcelable {
    public String billId;
    public String bankName;
    public String bankLogoUrl;
    public String cardTail;
    public String userName;
    public String nickName;
    public String billAmount;
    public String remainReturn;
    public String statusType;
    public String showLimitNew;
    public String availableAmount;
    public String amountHidden;
    public String dayLimit;
    public String repayText;
    public String actionText;
    public String repayDate;
    public String statusText;

    /**
     * Leaves every field null until it is set.
     */
    public CardListBean() {
    }

    /**
     * The order here must match writeToParcel field for field, because Parcel keeps no names. If
     * billId were not written, for example, the bankName value would be read into billId and every
     * later field would shift.
     */
    protected CardListBean(Parcel in) {
        billId = in.readString();
        bankName = in.readString();
        bankLogoUrl = in.readString();
        cardTail = in.readString();
        userName = in.readString();
        nickName = in.readString();
        billAmount = in.readString();
        remainReturn = in.readString();
        statusType = in.readString();
        showLimitNew = in.readString();
        availableAmount = in.readString();
        amountHidden = in.readString();
        dayLimit = in.readString();
        repayText = in.readString();
        actionText = in.readString();
        repayDate = in.readString();
        statusText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field has to be written here and read in the Parcel constructor at the same
        // position.
        dest.writeString(billId);
        dest.writeString(bankName);
        dest.writeString(bankLogoUrl);
        dest.writeString(cardTail);
        dest.writeString(userName);
        dest.writeString(nickName);
        dest.writeString(billAmount);
        dest.writeString(remainReturn);
        dest.writeString(statusType);
        dest.writeString(showLimitNew);
        dest.writeString(availableAmount);
        dest.writeString(amountHidden);
        dest.writeString(dayLimit);
        dest.writeString(repayText);
        dest.writeString(actionText);
        dest.writeString(repayDate);
        dest.writeString(statusText);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable: the framework finds this static field to rebuild beans and arrays of
     * them.
     */
    public static final Creator<CardListBean> CREATOR = new Creator<CardListBean>() {
        @Override
        public CardListBean createFromParcel(Parcel in) {
            return new CardListBean(in);
        }

        @Override
        public CardListBean[] newArray(int size) {
            return new CardListBean[size];
        }
    };
}
