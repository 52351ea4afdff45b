/*
 * Parcelable page wrapper holding a customer number, a page number and the PreCardBean items on
 * that page. writeToParcel writes them in that order and the Parcel constructor reads them back in
 * the same order, rebuilding the list through PreCardBean.CREATOR.
 */
package com.ng8.okhttp.responseBean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PreCardWrapper implements Parcelable {

    private String customerNo;
    private int page;
    private List<PreCardBean> preCardAuthListCurrPage;

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<PreCardBean> getPreCardAuthListCurrPage() {
        return preCardAuthListCurrPage;
    }

    public void setPreCardAuthListCurrPage(List<PreCardBean> preCardAuthListCurrPage) {
        this.preCardAuthListCurrPage = preCardAuthListCurrPage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.customerNo);
        dest.writeInt(this.page);
        // writeTypedList writes the element count and then each item without its class name, so
        // the reader must know the element type; a null list is written as a count of -1.
        dest.writeTypedList(this.preCardAuthListCurrPage);
    }

    public PreCardWrapper() {
    }

    protected PreCardWrapper(Parcel in) {
        this.customerNo = in.readString();
        this.page = in.readInt();
        // createTypedArrayList builds each element with PreCardBean.CREATOR and returns null when
        // the written count was -1, so a null list stays null.
        this.preCardAuthListCurrPage = in.createTypedArrayList(PreCardBean.CREATOR);
    }

    public static final Parcelable.Creator<PreCardWrapper> CREATOR = new Parcelable.Creator<PreCardWrapper>() {
        @Override
        public PreCardWrapper createFromParcel(Parcel source) {
            return new PreCardWrapper(source);
        }

        @Override
        public PreCardWrapper[] newArray(int size) {
            return new PreCardWrapper[size];
        }
    };
}
