/*
 * Carries the main page's result, a list of cards plus one recommended card, through an Android
 * Parcel; writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.zenvito.cardkeeper.ui.mainpage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MainPageBean implements Parcelable {
    public ArrayList<CardListBean> cardList;
    public CardListBean recommendCard;

    @Override
    public String toString() {
        return "MainPageBean{" +
                "cardList=" + cardList +
                ", recommendCard=" + recommendCard +
                '}';
    }

    public MainPageBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null cardList is written as a negative length and read back as null, not as an empty
        // list.
        dest.writeTypedList(this.cardList);
        dest.writeParcelable(this.recommendCard, flags);
    }

    protected MainPageBean(Parcel in) {
        this.cardList = in.createTypedArrayList(CardListBean.CREATOR);
        // The CardListBean class loader lets readParcelable find that class; a null recommendCard
        // comes back as null.
        this.recommendCard = in.readParcelable(CardListBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<MainPageBean> CREATOR = new Parcelable.Creator<MainPageBean>() {
        @Override
        public MainPageBean createFromParcel(Parcel source) {
            return new MainPageBean(source);
        }

        @Override
        public MainPageBean[] newArray(int size) {
            return new MainPageBean[size];
        }
    };
}
