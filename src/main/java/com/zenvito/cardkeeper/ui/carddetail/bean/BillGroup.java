/*
 * Holds references to one card's bill data: a list of BillItem entries, a second list of paid
 * BillItem entries, one FutureBillBean and a list of BillBean records. The setters store the given
 * lists as they are, so callers and this object share them.
 */
package com.zenvito.cardkeeper.ui.carddetail.bean;

import java.util.List;

public class BillGroup {
    private List<BillItem> items;
    private FutureBillBean futureBill;
    private List<BillBean> bills;
    /**
     * A BillItem list separate from items; nothing here keeps the two lists in sync or disjoint.
     */
    private List<BillItem> paidItems;


    public List<BillItem> getItems() {
        return items;
    }

    public void setItems(List<BillItem> items) {
        this.items = items;
    }

    public FutureBillBean getFutureBill() {
        return futureBill;
    }

    public void setFutureBill(FutureBillBean futureBill) {
        this.futureBill = futureBill;
    }

    public List<BillBean> getBills() {
        return bills;
    }

    public void setBills(List<BillBean> bills) {
        this.bills = bills;
    }

    public List<BillItem> getPaidItems() {
        return paidItems;
    }

    public void setPaidItems(List<BillItem> paidItems) {
        this.paidItems = paidItems;
    }



}
