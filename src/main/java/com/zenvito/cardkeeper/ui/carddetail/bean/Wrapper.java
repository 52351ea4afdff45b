/*
 * Parcelable bundle that carries one card's details, its future bill, two BillItem lists and a
 * BillBean list as one object, so they pass through a Parcel together. writeToParcel writes the
 * five fields in a fixed order, and the Parcel constructor reads them back in that same order; a
 * new field has to be added to both at the same position. The two nested beans go through
 * writeParcelable, which records each object's class name so readParcelable can rebuild it.
 */
package com.zenvito.cardkeeper.ui.carddetail.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Wrapper implements Parcelable {

    private FutureBillBean futureBill;
    private CardBean card;
    private List<BillItem> transactionItems;
    private List<BillItem> installmentItems;
    private List<BillBean> bills;

    public List<BillItem> getInstallmentItems() {
        return installmentItems;
    }

    public void setInstallmentItems(List<BillItem> installmentItems) {
        this.installmentItems = installmentItems;
    }

    public static final Parcelable.Creator<Wrapper> CREATOR = new Parcelable.Creator<Wrapper>(){
        @Override
        public Wrapper createFromParcel(Parcel in) {

            return new Wrapper(in);
        }

        @Override
        public Wrapper[] newArray(int size) {

            return new Wrapper[size];
        }
    };

    public static Parcelable.Creator<Wrapper> getCreator() {
        return CREATOR;
    }

    public FutureBillBean getFutureBill() {
        return futureBill;
    }

    public void setFutureBill(FutureBillBean futureBill) {
        this.futureBill = futureBill;
    }

    public CardBean getCard() {
        return card;
    }

    public void setCard(CardBean card) {
        this.card = card;
    }

    public List<BillItem> getTransactionItems() {
        return transactionItems;
    }

    public void setTransactionItems(List<BillItem> transactionItems) {
        this.transactionItems = transactionItems;
    }

    public List<BillBean> getBills() {
        return bills;
    }

    public void setBills(List<BillBean> bills) {
        this.bills = bills;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(futureBill, flags);
        dest.writeParcelable(card, flags);
        dest.writeList(transactionItems);
        dest.writeList(installmentItems);
        // writeTypedList writes a length and each element's own data but no class names, so the
        // reading side depends on BillBean.CREATOR rather than on a class loader.
        dest.writeTypedList(bills);
    }

    public Wrapper() {
    }

    /**
     * Reads in the same order as writeToParcel: futureBill, card, transactionItems, installmentItems, then bills.
     * Each Parcelable is resolved with its own class loader.
     */
    protected Wrapper(Parcel in) {
        this.futureBill = in.readParcelable(FutureBillBean.class.getClassLoader());
        this.card = in.readParcelable(CardBean.class.getClassLoader());
        // A fresh ArrayList is assigned before readList fills it, so after unparcelling
        // transactionItems and installmentItems are never null.
        this.transactionItems = new ArrayList<BillItem>();
        in.readList(this.transactionItems, BillItem.class.getClassLoader());
        this.installmentItems = new ArrayList<BillItem>();
        in.readList(this.installmentItems, BillItem.class.getClassLoader());
        // createTypedArrayList returns null when the written list was null, so bills can come back
        // null, unlike the two BillItem lists.
        this.bills = in.createTypedArrayList(BillBean.CREATOR);
    }

}
