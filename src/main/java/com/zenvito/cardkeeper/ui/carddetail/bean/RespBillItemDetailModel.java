/*
 * Response model holding only a list of BillItem detail rows, the same item type used by
 * RespBillDetaillModel.
 */
package com.zenvito.cardkeeper.ui.carddetail.bean;

import java.util.List;

public class RespBillItemDetailModel {

    private List<BillItem> billDetailViewList;

    public List<BillItem> getBillDetailViewList() {
        return billDetailViewList;
    }

    public void setBillDetailViewList(List<BillItem> billDetailViewList) {
        this.billDetailViewList = billDetailViewList;
    }

}
