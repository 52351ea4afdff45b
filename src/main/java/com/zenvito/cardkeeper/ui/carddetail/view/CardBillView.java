package com.zenvito.cardkeeper.ui.carddetail.view;

import com.zenvito.cardkeeper.ui.carddetail.bean.BillItem;
import com.zenvito.cardkeeper.ui.carddetail.bean.RespBillDetaillModel;
import com.zenvito.mvp.view.BaseView;

import java.util.List;

/**
 * The bill list of a card (CardBillPresenter): its bills, and the items of the bill that is opened.
 */
public interface CardBillView extends BaseView {
    void showCardBill(RespBillDetaillModel bills);

    void showRepayList(String month, List<BillItem> items);
}
