/*
 * Response model for a card's bill detail, with plain getters and setters. It holds a future-bill
 * summary, a list of bills, and two lists of BillItem detail rows: one for the current bills and
 * one for the future bill.
 */
package com.zenvito.cardkeeper.ui.carddetail.bean;

import java.util.List;

public class RespBillDetaillModel {

    /**
     * Summary of the upcoming bill, separate from the list of bills below.
     */
    private FutureBillBean futureBillView;
    private List<BillBean> billViewList;
    private List<BillItem> billDetailViewList;
    /**
     * Same BillItem type as billDetailViewList, holding detail rows for the future bill.
     */
    private List<BillItem> futureBillDetailViewList;

    public List<BillItem> getBillDetailViewList() {
        return billDetailViewList;
    }

    public void setBillDetailViewList(List<BillItem> billDetailViewList) {
        this.billDetailViewList = billDetailViewList;
    }

    public FutureBillBean getFutureBillView() {
        return futureBillView;
    }

    public void setFutureBillView(FutureBillBean futureBillView) {
        this.futureBillView = futureBillView;
    }

    public List<BillBean> getBillViewList() {
        return billViewList;
    }

    public void setBillViewList(List<BillBean> billViewList) {
        this.billViewList = billViewList;
    }

    public List<BillItem> getFutureBillDetailViewList() {
        return futureBillDetailViewList;
    }

    public void setFutureBillDetailViewList(List<BillItem> futureBillDetailViewList) {
        this.futureBillDetailViewList = futureBillDetailViewList;
    }


}
