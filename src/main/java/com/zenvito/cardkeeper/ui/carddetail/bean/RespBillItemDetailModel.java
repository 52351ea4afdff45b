package com.zenvito.cardkeeper.ui.carddetail.bean;

import java.util.List;

/**
 * Response carrying only the detail list for a single bill item. The list may be null.
 */
public class RespBillItemDetailModel {

    private List<BillDetailBean> billDetailViewList;

    public List<BillDetailBean> getBillDetailViewList() {
        return billDetailViewList;
    }

    public void setBillDetailViewList(List<BillDetailBean> billDetailViewList) {
        this.billDetailViewList = billDetailViewList;
    }

}
