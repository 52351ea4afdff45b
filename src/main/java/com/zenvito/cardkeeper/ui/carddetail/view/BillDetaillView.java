/*
 * Callbacks BillDetaillPresent uses to hand over a bill list and one bill's item lines; messages
 * come through BaseView.
 */
package com.zenvito.cardkeeper.ui.carddetail.view;

import com.zenvito.cardkeeper.ui.carddetail.bean.BillItem;
import com.zenvito.cardkeeper.ui.carddetail.bean.RespBillDetaillModel;
import com.zenvito.mvp.view.BaseView;

import java.util.List;

public interface BillDetaillView extends BaseView{
    void showBillList(RespBillDetaillModel data);

    void showBillDetail(List<BillItem> billDetailViewList);


}
